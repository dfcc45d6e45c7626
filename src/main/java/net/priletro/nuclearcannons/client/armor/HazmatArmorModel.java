package net.priletro.nuclearcannons.client.armor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * The procedural hazmat suit: two custom {@link HumanoidModel}s built from
 * plain cubes mapped onto one armor texture. The outer layer carries the hood,
 * jacket, sleeves and boots; the leggings layer carries the waist and trousers.
 */
public final class HazmatArmorModel {
    /**
     * Both layers share the id nuclear_cannons:hazmat_armor and differ only by layer name, so the
     * name alone picks the outer or the leggings geometry.
     */
    public static final ModelLayerLocation OUTER = layer("outer");
    public static final ModelLayerLocation LEGGINGS = layer("leggings");

    public static final String TEXTURE = "nuclear_cannons:textures/models/armor/hazmat_suit.png";

    /**
     * Texture width and height in pixels. Each cube's u, v plus its unfolded size must fit inside
     * 128. For example, boot_collar at u 74 with width 4 and depth 4 reaches u 74 + 2 * (4 + 4) =
     * 90.
     */
    private static final int ATLAS_SIZE = 128;

    private static HumanoidModel<LivingEntity> outer;
    private static HumanoidModel<LivingEntity> leggings;

    private HazmatArmorModel() {
    }

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(
                new ResourceLocation("nuclear_cannons", "hazmat_armor"), name);
    }

    public static LayerDefinition createOuterLayer() {
        return createLayer(false);
    }

    public static LayerDefinition createLeggingsLayer() {
        return createLayer(true);
    }

    /** Every humanoid joint is declared; only the parts of the chosen layer get cubes. */
    private static LayerDefinition createLayer(boolean legsOnly) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // HumanoidModel looks up all seven parts by these names, so each is declared even when
        // this layer leaves it empty.
        PartDefinition head = joint(root, "head", 0.0f, 0.0f, 0.0f);
        joint(root, "hat", 0.0f, 0.0f, 0.0f); // left empty
        PartDefinition body = joint(root, "body", 0.0f, 0.0f, 0.0f);
        // Shoulder and hip pivots sit at the usual humanoid positions, so the cubes turn with the
        // wearer's limbs.
        PartDefinition rightArm = joint(root, "right_arm", -5.0f, 2.0f, 0.0f);
        PartDefinition leftArm = joint(root, "left_arm", 5.0f, 2.0f, 0.0f);
        PartDefinition rightLeg = joint(root, "right_leg", -1.9f, 12.0f, 0.0f);
        PartDefinition leftLeg = joint(root, "left_leg", 1.9f, 12.0f, 0.0f);

        if (legsOnly) {
            // The waist spans y 9 to 12, inside the jacket's 0 to 12. Its smaller inflation, 0.32
            // against 0.56, keeps it under the jacket when both are worn.
            box(body, "waist", 44, 32, -4, 9, -2, 8, 3, 4, 0.32f);
            box(body, "belt_buckle", 28, 32, -1, 9.55f, -3.05f, 2, 2, 1, 0.0f);
            addPantLeg(rightLeg, false);
            addPantLeg(leftLeg, true);
        } else {
            addHood(head);
            addJacket(body);
            addSleeve(rightArm, false);
            addSleeve(leftArm, true);
            addBoot(rightLeg);
            addBoot(leftLeg);
        }

        return LayerDefinition.m_171565_(mesh, ATLAS_SIZE, ATLAS_SIZE);
    }

    /** The hood: shell, crown and collar, a visor, a respirator and two filters. */
    private static void addHood(PartDefinition head) {
        // The shell is 9 wide from -4.5, so it is centered on the 8-wide head and grown a further
        // 0.14 on every side.
        box(head, "hood_shell", 0, 0, -4.5f, -8.5f, -4.5f, 9, 9, 9, 0.14f);
        box(head, "hood_crown", 0, 20, -4.0f, -9.2f, -4.0f, 8, 2, 8, 0.0f);
        box(head, "collar", 40, 7, -4.0f, -1.3f, -3.0f, 8, 2, 6, 0.37f);
        box(head, "visor_gasket", 40, 0, -4.5f, -7.25f, -5.5f, 9, 4, 2, 0.0f);
        box(head, "visor_lens", 62, 0, -4.0f, -6.75f, -5.7f, 8, 3, 1, 0.0f);
        box(head, "visor_brow", 80, 8, -4.0f, -7.45f, -5.8f, 8, 1, 1, 0.0f);
        box(head, "respirator", 80, 0, -2.5f, -3.65f, -6.45f, 5, 3, 3, 0.0f);
        // Filters on either side of the respirator.
        box(head, "left_filter", 96, 0, 2.05f, -3.45f, -6.2f, 2, 3, 3, 0.0f);
        // Right-side parts are mirrored by hand as x = -leftX - width. Here -2.05 - 2 = -4.05, and
        // for the latches -4.28 - 1 = -5.28.
        box(head, "right_filter", 96, 0, -4.05f, -3.45f, -6.2f, 2, 3, 3, 0.0f);
        box(head, "left_filter_grille", 108, 0, 2.12f, -2.94f, -6.45f, 2, 2, 1, 0.0f);
        box(head, "right_filter_grille", 108, 0, -4.12f, -2.94f, -6.45f, 2, 2, 1, 0.0f);
        // Latches on both sides of the visor.
        box(head, "left_visor_latch", 68, 7, 4.28f, -6.9f, -4.9f, 1, 3, 4, 0.0f);
        box(head, "right_visor_latch", 68, 7, -5.28f, -6.9f, -4.9f, 1, 3, 4, 0.0f);
    }

    /** The jacket with zipper, harness straps, ID patch, pocket and a canister backpack. */
    private static void addJacket(PartDefinition body) {
        // The inflated jacket front sits at z -2 - 0.56 = -2.56. The zipper, harness and patch
        // start near -2.9, so they stand out past it.
        box(body, "jacket", 0, 32, -4, 0, -2, 8, 12, 4, 0.56f);
        box(body, "zipper", 40, 32, -0.5f, 1.15f, -2.85f, 1, 8, 1, 0.0f);
        box(body, "left_harness", 24, 32, 2.35f, 0.15f, -2.95f, 1, 9, 1, 0.0f);
        box(body, "right_harness", 24, 32, -3.35f, 0.15f, -2.95f, 1, 9, 1, 0.0f);
        box(body, "id_patch", 34, 32, 0.38f, 3.3f, -2.95f, 2, 2, 1, 0.0f);
        box(body, "chest_pocket", 68, 32, -3.8f, 6.15f, -3.3f, 3, 3, 2, 0.0f);
        // Backplate holding the two canisters.
        box(body, "backplate", 80, 18, -3.5f, 1.75f, 1.9f, 7, 8, 2, 0.0f);
        // The right canister mirrors this one: -0.28 - 3 = -3.28.
        box(body, "left_canister", 98, 18, 0.28f, 2.35f, 3.45f, 3, 7, 3, 0.0f);
        box(body, "right_canister", 98, 18, -3.28f, 2.35f, 3.45f, 3, 7, 3, 0.0f);
        box(body, "left_canister_cap", 110, 18, 0.28f, 1.45f, 3.45f, 3, 1, 3, 0.14f);
        box(body, "right_canister_cap", 110, 18, -3.28f, 1.45f, 3.45f, 3, 1, 3, 0.14f);
        box(body, "canister_strap", 110, 24, -3.5f, 6.25f, 6.05f, 7, 1, 1, 0.0f);
    }

    /** Sleeve with a shoulder pad, glove, cuff and knuckle guard. */
    private static void addSleeve(PartDefinition arm, boolean left) {
        // Coordinates are given for the right arm; sideBox mirrors them for the left.
        sideBox(arm, left, "sleeve", 0, 48, -3, -2, -2, 4, 8, 4, 0.4f);
        sideBox(arm, left, "shoulder_pad", 16, 48, -3.16f, -2.31f, -2.5f, 4, 3, 5, 0.34f);
        sideBox(arm, left, "glove", 34, 48, -3, 5.38f, -2, 4, 5, 4, 0.43f);
        // The cuff starts at the same corner as the glove. Its larger inflation, 0.59 against
        // 0.43, keeps it outside the glove.
        sideBox(arm, left, "cuff", 50, 48, -3, 5.35f, -2, 4, 1, 4, 0.59f);
        sideBox(arm, left, "knuckle_guard", 66, 48, -2.68f, 7.65f, -2.7f, 3, 2, 1, 0.0f);
    }

    /** Trouser leg with a knee guard and a cargo pocket on the outer side. */
    private static void addPantLeg(PartDefinition leg, boolean left) {
        box(leg, "trouser", 0, 62, -2, 0, -2, 4, 9, 4, 0.35f);
        box(leg, "knee_guard", 16, 62, -1.5f, 5.2f, -3.05f, 3, 3, 2, 0.0f);
        box(leg, "knee_ridge", 26, 62, -1.5f, 5.7f, -3.25f, 3, 1, 1, 0.0f);
        // For the right leg the pocket spans x -2.76 to -0.76; mirrored, the left leg's spans 0.76
        // to 2.76.
        sideBox(leg, left, "cargo_pocket", 34, 62, -2.76f, 1.22f, -1.5f, 2, 4, 3, 0.0f);
    }

    /** Boot with collar, tread, toe, toe cap and ankle strap. */
    private static void addBoot(PartDefinition leg) {
        box(leg, "boot_shaft", 0, 78, -2, 7, -2, 4, 5, 4, 0.52f);
        // The collar shares the shaft's corner and width, and its larger inflation puts it outside
        // the shaft.
        box(leg, "boot_collar", 74, 78, -2, 7.1f, -2, 4, 1, 4, 0.62f);
        box(leg, "tread", 16, 78, -2, 11.25f, -3.25f, 4, 1, 6, 0.56f);
        box(leg, "toe", 36, 78, -2, 9.8f, -3.34f, 4, 2, 5, 0.41f);
        box(leg, "toe_cap", 54, 78, -1.5f, 9.97f, -3.96f, 3, 1, 2, 0.0f);
        box(leg, "ankle_strap", 64, 78, -2, 8.65f, -2.79f, 4, 1, 1, 0.0f);
    }

    private static PartDefinition joint(PartDefinition root, String name, float x, float y, float z) {
        // A joint carries no cubes, only its pivot.
        return root.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.m_171419_(x, y, z));
    }

    /** Box mirrored across the limb's x origin for the left side, so texture offsets
     *  are shared between both limbs. */
    private static void sideBox(PartDefinition parent, boolean left, String name, int u, int v,
            float x, float y, float z, int width, int height, int depth, float inflate) {
        // With x -3 and width 4, the right side spans -3 to 1 and the left side spans -1 to 3.
        box(parent, name, u, v, left ? -x - width : x, y, z, width, height, depth, inflate);
    }

    /** A cube anchored at (x, y, z) in part-local space by its near corner. */
    private static void box(PartDefinition parent, String name, int u, int v,
            float x, float y, float z, int width, int height, int depth, float inflate) {
        parent.m_171599_(name, CubeListBuilder.m_171558_()
                        .m_171514_(u, v)
                        .m_171488_(x, y, z, width, height, depth, new CubeDeformation(inflate)),
                PartPose.f_171404_);
    }

    /** Baked, lazily-created, shared model for one armor slot. */
    public static HumanoidModel<LivingEntity> get(EquipmentSlot slot) {
        // Only LEGS gets the leggings model; every other slot gets the outer one.
        if (slot == EquipmentSlot.LEGS) {
            // Each model is built on the first request and reused afterwards; nothing here clears
            // it.
            if (leggings == null) {
                leggings = bake(LEGGINGS);
            }
            return leggings;
        }
        if (outer == null) {
            outer = bake(OUTER);
        }
        return outer;
    }

    private static HumanoidModel<LivingEntity> bake(ModelLayerLocation layer) {
        return new HumanoidModel<>(Minecraft.m_91087_().m_167973_().m_171103_(layer));
    }
}
