// Stand-in for JEI's runtime: finds @JeiPlugin classes, runs their registration and keeps what they register.
package mezz.jei.library;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class JeiStandIn implements IRecipeCategoryRegistration, IRecipeRegistration,
        IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private static final byte[] MARKER = "Lmezz/jei/api/JeiPlugin;".getBytes(StandardCharsets.ISO_8859_1);
    /**
     * Every layout in this stub gets this empty focus group, while JEI passes the foci the viewer
     * is browsing, so setRecipe code that reads foci sees none here.
     */
    private static final IFocusGroup NO_FOCUS = () -> true;

    public final List<IModPlugin> plugins;
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    private JeiStandIn(List<IModPlugin> plugins) {
        this.plugins = plugins;
    }

    /** Finds the plugins on the class path and runs them, as JEI does when the game starts. */
    public static JeiStandIn start() {
        return start(findPlugins(Thread.currentThread().getContextClassLoader()));
    }

    public static JeiStandIn start(List<IModPlugin> plugins) {
        JeiStandIn jei = new JeiStandIn(plugins);
        // Only these three plugin phases run, in this order, while JEI also calls other IModPlugin
        // methods, such as ingredient, subtype and GUI handler registration.
        for (IModPlugin p : plugins) p.registerCategories(jei);
        for (IModPlugin p : plugins) p.registerRecipes(jei);
        for (IModPlugin p : plugins) p.registerRecipeCatalysts(jei);
        return jei;
    }

    /** Lays out one recipe through its category, as JEI does before showing it. */
    @SuppressWarnings("unchecked")
    public <T> Layout layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        if (category == null) throw new IllegalArgumentException("no category for " + type);
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, NO_FOCUS);
        return layout;
    }

    /** Lays out and draws one recipe into the given graphics. */
    @SuppressWarnings("unchecked")
    public <T> Layout draw(RecipeType<T> type, T recipe, GuiGraphics graphics, double mouseX, double mouseY) {
        // Only the category's own draw runs after layout, while JEI also renders the background
        // and the slot ingredients, so those drawables record no draws here.
        Layout layout = layout(type, recipe);
        ((IRecipeCategory<T>) categories.get(type)).draw(recipe, layout, graphics, mouseX, mouseY);
        return layout;
    }

    public static List<IModPlugin> findPlugins(ClassLoader loader) {
        Set<String> names = new TreeSet<>();
        Deque<Path> todo = new ArrayDeque<>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!e.isEmpty()) todo.add(Paths.get(e));
        }
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if ("file".equals(url.getProtocol())) todo.add(Paths.get(url.toURI()));
            }
        } catch (Exception ignored) {
            // the class path property is enough
        }
        Set<Path> seen = new HashSet<>();
        while (!todo.isEmpty()) {
            Path path = todo.poll().toAbsolutePath().normalize();
            if (!seen.add(path)) continue;
            try {
                if (Files.isDirectory(path)) scanDirectory(path, names);
                else if (Files.isRegularFile(path)) scanJar(path, names, todo);
            } catch (IOException ignored) {
                // unreadable entries hold no plugins
            }
        }
        List<IModPlugin> found = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                    found.add((IModPlugin) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new IllegalStateException("cannot load JEI plugin " + name, e);
            }
        }
        return found;
    }

    private static void scanDirectory(Path root, Set<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                if (rel.endsWith(".class") && hasMarker(Files.readAllBytes(f))) names.add(className(rel));
            }
        }
    }

    private static void scanJar(Path jarPath, Set<String> names, Deque<Path> todo) throws IOException {
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            for (JarEntry entry : Collections.list(jar.entries())) {
                if (!entry.getName().endsWith(".class")) continue;
                try (InputStream in = jar.getInputStream(entry)) {
                    if (hasMarker(in.readAllBytes())) names.add(className(entry.getName()));
                }
            }
            Manifest manifest = jar.getManifest();
            String cp = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (cp == null) return;
            for (String ref : cp.trim().split("\\s+")) {
                try {
                    todo.add(Paths.get(jarPath.getParent().toUri().resolve(ref)));
                } catch (Exception ignored) {
                    // not a local file
                }
            }
        }
    }

    private static boolean hasMarker(byte[] bytes) {
        outer:
        for (int i = 0; i <= bytes.length - MARKER.length; i++) {
            for (int j = 0; j < MARKER.length; j++) {
                if (bytes[i + j] != MARKER[j]) continue outer;
            }
            return true;
        }
        return false;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> c : recipeCategories) {
            if (categories.putIfAbsent(c.getRecipeType(), c) != null) {
                throw new IllegalArgumentException("duplicate category for " + c.getRecipeType());
            }
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> t : recipeTypes) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(ingredient);
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        return new Drawable("ingredient", 16, 16, ingredient, 0);
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable("blank", width, height, null, 0);
    }

    @Override
    public IDrawableAnimated createAnimatedRecipeArrow(int ticksPerCycle) {
        return new Drawable("arrow", 24, 17, null, ticksPerCycle);
    }

    /** A drawable that keeps every offset it was drawn at. */
    public static final class Drawable implements IDrawableAnimated {
        public final String kind;
        public final int width;
        public final int height;
        public final Object ingredient;
        public final int ticksPerCycle;
        public final List<int[]> draws = new ArrayList<>();

        Drawable(String kind, int width, int height, Object ingredient, int ticksPerCycle) {
            this.kind = kind;
            this.width = width;
            this.height = height;
            this.ingredient = ingredient;
            this.ticksPerCycle = ticksPerCycle;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            // Nothing is rendered and the graphics argument is ignored in this stub, while JEI's
            // drawables paint through it, so this one only records the offset pair.
            draws.add(new int[] {xOffset, yOffset});
        }
    }

    /** The slots one recipe was laid out with. */
    public static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }

        @Override
        public List<IRecipeSlotView> getSlotViews() {
            return List.copyOf(slots);
        }
    }

    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<Object> ingredients = new ArrayList<>();
        public final List<IRecipeSlotTooltipCallback> tooltipCallbacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        /** The extra tooltip lines the callbacks add. */
        public List<Component> tooltip() {
            // Callbacks start from an empty list in this stub, while JEI first fills the tooltip
            // with the ingredient's own lines and then runs the callbacks.
            List<Component> lines = new ArrayList<>();
            for (IRecipeSlotTooltipCallback c : tooltipCallbacks) c.onTooltip(this, lines);
            return lines;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> type, List<I> list) {
            // The type argument is ignored and the list is kept as given, while JEI stores each
            // ingredient with its type, so getIngredients here can filter only by class when read.
            ingredients.addAll(list);
            return this;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I ingredient) {
            ingredients.add(ingredient);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback) {
            tooltipCallbacks.add(callback);
            return this;
        }

        @Override
        public RecipeIngredientRole getRole() {
            return role;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Stream<T> getIngredients(IIngredientType<T> type) {
            return ingredients.stream().filter(type.getIngredientClass()::isInstance).map(i -> (T) i);
        }
    }
}
