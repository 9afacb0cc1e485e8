package net.fabricmc.loader.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader, made the system class loader by -Djava.system.class.loader: it boots
 * Mixin with the configs that each fabric.mod.json names, and loads the program through its transformer.
 */
public class ModClassLoader extends ClassLoader {
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
        "org.objectweb.", "com.google.", "org.junit.", "org.apache.maven.", ModClassLoader.class.getPackageName() + ".");

    private IMixinTransformer transformer;

    public ModClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            var loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            var in = PARENT_FIRST.stream().anyMatch(name::startsWith)
                ? null : getParent().getResourceAsStream(name.replace('.', '/') + ".class");
            if (in == null) return super.loadClass(name, resolve);
            try (in) {
                if (transformer == null) transformer = boot();
                var bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    private IMixinTransformer boot() throws IOException {
        MixinBootstrap.init();
        // Side is fixed to CLIENT, whereas Fabric Loader sets it from the launch environment,
        // client or server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (var mods = getParent().getResources("fabric.mod.json"); mods.hasMoreElements(); ) {
            try (var reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                // Entries are read only as strings; Fabric Loader also accepts objects holding a
                // config and an environment.
                for (var config : new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        return LoaderService.start();
    }
}
