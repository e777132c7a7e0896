// Stand-in for Forge's mod loader: for the mod ids in META-INF/mods.toml, constructs the given
// @Mod classes and puts their FORGE-bus @Mod.EventBusSubscriber classes on MinecraftForge.EVENT_BUS.
package net.minecraftforge.fml;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    /**
     * Looks only at the classes passed in and ignores MOD-bus subscribers, unlike FML, which scans
     * mod jars and puts those on each mod's own bus.
     */
    public static List<Object> load(Class<?>... classes) throws Exception {
        List<String> ids = new ArrayList<>();
        try (InputStream in = ModLoader.class.getResourceAsStream("/META-INF/mods.toml")) {
            Matcher modId = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (modId.find()) ids.add(modId.group(1));
        }
        List<Object> mods = new ArrayList<>();
        List<String> loaded = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && ids.contains(mod.value())) {
                mods.add(c.getDeclaredConstructor().newInstance());
                loaded.add(mod.value());
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE && loaded.contains(subscriber.modid())) {
                MinecraftForge.EVENT_BUS.register(c);
            }
        }
        return mods;
    }
}
