// Stand-in for Valkyrien Skies' VSGameUtilsKt: the ships of a world, which a run adds itself.
package org.valkyrienskies.mod.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

public final class VSGameUtilsKt {
    private static final List<Ship> SHIPS = new ArrayList<>();

    private VSGameUtilsKt() {
    }

    public static Ships getAllShips(Level level) {
        // Without the mod there is no ship world: a run's ships exist only while valkyrienskies is loaded.
        return new Ships(ModList.get().isLoaded("valkyrienskies") ? List.copyOf(SHIPS) : List.of());
    }

    /** Host-internal: adds a ship in the level's dimension (VS's id: "minecraft:dimension:" and the location) occupying the given world box. */
    public static Ship addShip(Level level, AABBd worldAabb) {
        Ship ship = new Ship(SHIPS.size() + 1, "minecraft:dimension:" + level.m_46472_().m_135782_(), worldAabb);
        SHIPS.add(ship);
        return ship;
    }

    /** Host-internal: removes every ship. */
    public static void clearShips() {
        SHIPS.clear();
    }

    /** The queryable ship data: iterable, with a box-and-dimension query. */
    public static final class Ships implements Iterable<Ship> {
        private final List<Ship> ships;

        Ships(List<Ship> ships) {
            this.ships = ships;
        }

        public List<Ship> getIntersecting(AABBdc box, String dimensionId) {
            List<Ship> hits = new ArrayList<>();
            for (Ship s : ships) {
                if (s.dimension.equals(dimensionId) && box.intersectsAABB(s.worldAabb)) hits.add(s);
            }
            return hits;
        }

        @Override
        public Iterator<Ship> iterator() {
            return ships.iterator();
        }
    }

    public static final class Ship {
        public final long id;
        private final String dimension;
        private final AABBd worldAabb;

        Ship(long id, String dimension, AABBd worldAabb) {
            this.id = id;
            this.dimension = dimension;
            this.worldAabb = worldAabb;
        }

        public String getChunkClaimDimension() {
            return dimension;
        }

        public AABBd getWorldAABB() {
            return worldAabb;
        }
    }
}
