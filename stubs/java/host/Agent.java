// Stand-in for Fabric Loader's mixin bootstrap (host for running the mod without the game): a java agent.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public class Agent {
    public static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static final String[] SKIP = {"java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "com/google/", "host/"};

    public static void premain(String args, Instrumentation inst) throws IOException {
        MixinBootstrap.init();
        for (URL u : Collections.list(ClassLoader.getSystemResources("fabric.mod.json")))
            try (InputStream in = u.openStream()) {
                JsonElement m = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("mixins");
                // Each mixins entry is read as a plain string. Fabric Loader also accepts an
                // object with config and environment there, and such an entry makes getAsString
                // throw here.
                if (m != null) for (JsonElement c : m.getAsJsonArray()) Mixins.addConfiguration(c.getAsString());
            }
        // The side is always client here, while Fabric Loader takes it from the environment that
        // is running.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Service s = (Service) MixinService.getService();
        s.phases.accept(Phase.INIT);
        s.phases.accept(Phase.DEFAULT);
        IMixinTransformer t = s.transformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || redefined != null || name == null) return null;
                for (String p : SKIP) if (name.startsWith(p)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = t.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable e) {
                    // A failed transform is only recorded in ERRORS and printed, and the class
                    // then loads without its mixins. Fabric Loader stops with an error instead.
                    ERRORS.add(e);
                    System.err.println("Mixin failed on " + name + ": " + e);
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** The mixin service: classes and bytecode from the system class loader. */
    public static class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        private final ClassLoader cl = Agent.class.getClassLoader();
        IConsumer<Phase> phases;

        IMixinTransformer transformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); }
        @Override public void wire(Phase phase, IConsumer<Phase> c) { super.wire(phase, c); phases = c; }
        @Override public String getName() { return "WelriDexHost"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return cl.getResourceAsStream(name); }
        @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_17; }
        @Override protected ILogger createLogger(String name) { return new LoggerAdapterJava(name); }
        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, cl); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, cl); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, cl); }
        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
            try (InputStream in = cl.getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }
    }

    /** Mixin's global properties: a plain map. */
    public static class Props implements IGlobalPropertyService {
        private final Map<IPropertyKey, Object> map = new HashMap<>();
        record Key(String name) implements IPropertyKey {}

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public synchronized <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        @Override public synchronized void setProperty(IPropertyKey key, Object value) { map.put(key, value); }
        @SuppressWarnings("unchecked")
        @Override public synchronized <T> T getProperty(IPropertyKey key, T def) { return (T) map.getOrDefault(key, def); }
        @Override public synchronized String getPropertyString(IPropertyKey key, String def) { return String.valueOf(map.getOrDefault(key, def)); }
    }
}
