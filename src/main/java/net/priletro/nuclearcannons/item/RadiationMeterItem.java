/*
 * A hand-held meter that reads the surrounding radiation and the player's own stored total from
 * RadiationManager when used with level.f_46443_ false. It shows both numbers through a translated
 * component passed to player.m_5661_. It also plays a Geiger click whose pitch rises with the
 * surrounding reading.
 */
package net.priletro.nuclearcannons.item;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.priletro.nuclearcannons.init.ModSounds;
import net.priletro.nuclearcannons.radiation.RadiationManager;

public class RadiationMeterItem extends Item {
    public RadiationMeterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            double env = RadiationManager.measureEnvironment(player);
            double rad = RadiationManager.getRad(player);
            Component reading = Component.m_237110_("item.nuclear_cannons.radiation_meter.reading",
                    String.format(Locale.ROOT, "%.2f", env), String.format(Locale.ROOT, "%.1f", rad));
            player.m_5661_(reading, true);
            // The pitch is 0.85 + ln(1 + env) × 0.22, passed through Mth.m_14008_ with bounds 0.85
            // and 1.45. Negative readings count as zero. For example, env 0 gives 0.85, and env ≈
            // 1.72 (where ln(2.72) ≈ 1) gives 1.07.
            float pitch = (float) Mth.m_14008_(0.85D + Math.log1p(Math.max(0.0D, env)) * 0.22D, 0.85D, 1.45D);
            // Through the level, so the holder hears it too; the player's own playSound skips them.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.GEIGER_CLICK.get(), SoundSource.PLAYERS, 0.9F, pitch);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
