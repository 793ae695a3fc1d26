/*
 * Tests of the special-bows plug-in, driven through console lines against a flat world where Steve
 * stands at the origin. start() loads the plug-in, keeps the generated config in written, then
 * overwrites it with BOWS and reloads, so every test runs on those bows plus the built-ins such as
 * TNTBow and TrackBow. shoot() gives Steve a bow, fires it from the last inventory slot and
 * returns the newest arrow or null. clear() runs after each test: it demands that the console got
 * no messages, removes every entity but Steve and re-ops him. A test that expects console output
 * must therefore clear console.messages itself.
 */
package cn.evsavo.touch.specialbows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.evsavo.touch.specialbows.alia.EnumBows;
import cn.evsavo.touch.specialbows.base.BaseBow;
import cn.evsavo.touch.specialbows.base.ISkill;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Each job typed on the stand-in server's console, with the plug-in loaded as the server loads it.
 * The player stands at (0, 0, 0) facing +z, so arrows fly along z at eye height.
 */
class MainTest {
    /**
     * customBows picks which registry entries are loaded. Each skill string is a skill name
     * followed by its arguments. Permission none lets a player without op shoot (Free), while
     * bows.perm is required for Perm.
     */
    static final String BOWS = """
            prefix: "&a[SB]"
            customBows: [Snow, Me, Track, Light, Storm, Part, Cancel, CmdOp, Block, Offhand, Perm, Free, Spark]
            registry:
              Snow: {cooldown: 50, displayName: Snowy, lore: [cold], skills: [projectile snowball]}
              Me: {skills: [projectile player]}
              Track: {skills: [track]}
              Light: {skills: [lightning]}
              Storm: {skills: [projectile snowball, lightning]}
              Part: {skills: [particle circle flame 3 5 5]}
              Spark: {skills: [particle]}
              Cancel: {skills: [cancel]}
              CmdOp: {skills: [command specialBows get TNTBow true]}
              Block: {skills: [block sand]}
              Offhand: {skills: ["block {itemInOffhand}"]}
              Perm: {skills: [projectile snowball], permission: bows.perm}
              Free: {skills: [projectile snowball], permission: none}
            """;
    @TempDir
    static Path folder;
    static Path config;
    static String written;
    static Console console;
    static Player steve;

    @BeforeAll
    static void start() throws Exception {
        console = new Console(folder.toFile());
        JavaPlugin.load(console.server, MainTest.class.getClassLoader());
        config = folder.resolve("plugins/SpecialBows/config.yml");
        // Read before overwriting so the first test can check the generated default.
        written = Files.readString(config);
        Files.writeString(config, BOWS);
        // The reload applies BOWS. Op gives Steve the rights that the permission and command tests
        // take away with deop.
        run("join Steve", "op Steve", "/specialBows reload");
        steve = console.player;
    }

    @AfterEach
    void clear() {
        // A test that made the console speak must clear console.messages, or this fails.
        assertEquals(List.of(), console.messages);
        // Removes every spawned entity but Steve, so each test counts arrows, mobs and strikes
        // from zero.
        console.server.world.entities.stream().filter(e -> e != steve).toList().forEach(Entity::remove);
        // Restores op after tests that ran deop Steve.
        run("op Steve");
    }

    static void run(String... lines) {
        for (String line : lines) console.run(line);
    }

    static String said() {
        return steve.messages.get(steve.messages.size() - 1);
    }

    static Entity shoot(String bow) {
        run("/specialBows get " + bow);
        // The bow just given is the last inventory item, and shoot takes its slot index.
        run("shoot " + (steve.getInventory().items.size() - 1));
        // The last arrow in spawn order, or null when none exists, as when a skill cancels the
        // shot or replaces the arrow.
        return entities(EntityType.ARROW).stream().reduce((a, b) -> b).orElse(null);
    }

    static LivingEntity spawn(String line) {
        run("spawn " + line);
        // The newest entity is taken as living, which holds for the mobs these tests spawn.
        return (LivingEntity) entities(null).get(entities(null).size() - 1);
    }

    static List<Entity> entities(EntityType type) {
        return console.server.world.entities.stream().filter(e -> type == null || e.getType() == type).toList();
    }

    @Test
    void startWritesConfigRegistersCommandAndBows() {
        assertTrue(written.contains("TNTBow:") && written.contains("customBows: []"));
        run("/specialbows:specialBows get TNTBow");
        // The namespaced command form also works, and the given bow carries its name under the
        // SpecialBows tag; an untagged bow runs no skills (untaggedBowRunsNothing).
        assertTrue(steve.getInventory().items.get(steve.getInventory().items.size() - 1).toString().endsWith("tag {SpecialBows=TNTBow}"));
    }

    @Test
    void helpTurnsAmpersandCodes() {
        run("/specialBows");
        String help = said();
        // The configured prefix &a[SB] arrives as §a[SB] followed by §r, so ampersand codes become
        // section-sign codes.
        assertTrue(help.startsWith("§a[SB]§r帮助-----------\n1./specialBows get <bow-name> §e获得"));
        run("/specialBows help");
        assertEquals(help, said());
    }

    @Test
    void getGivesTaggedBowsAndRefusesOthers() {
        run("/specialBows get TrackBow");
        assertEquals("BOW x1, name §5一把可以追踪的弓, lore [§f太好啦，我也可以百步穿杨了!, §e[追踪]追踪20格内距离最近的实体], tag {SpecialBows=TrackBow}",
                steve.getInventory().items.get(steve.getInventory().items.size() - 1).toString());
        run("/specialBows get Nothing");
        assertEquals("§a[SB]§b未找到弓.", said());
        run("/specialBows get");
        assertEquals("§a[SB]§r/specialBows get <bow-name>", said());
        run("/specialBows fly");
        assertEquals("§a[SB]未知指令", said());
        run("specialBows get TNTBow");
        // Without a slash the console sends the command and only gets the in-game-only refusal. It
        // is cleared here because clear() requires an empty console log.
        assertEquals(List.of("§a[SB]§r您只能在游戏中使用该指令!"), console.messages);
        console.messages.clear();
    }

    @Test
    void reloadAppliesEditedConfig() throws Exception {
        // The new config sets TNTBow's cooldown to 5, drops every earlier custom bow and adds only
        // Fresh.
        Files.writeString(config, "prefix: '&b[New]'\nTNTBow: {cooldown: 5}\ncustomBows: [Fresh]\n"
                + "registry:\n  Fresh: {cooldown: 7, displayName: Fresh, lore: [new one], skills: [cancel], permission: none}\n");
        run("/specialBows reload");
        assertEquals("§a[SB]插件重载.", said());
        assertEquals(5, ((BaseBow) EnumBows.TNTBOW.getBow()).getCooldown());
        // Built-ins come first, then the custom bows, so Snow is gone after the reload.
        assertEquals(List.of("TNTBow", "TrackBow", "Fresh"), console.server.commandMap.tabComplete(steve, "specialBows get "));
        run("/specialBows get Fresh");
        assertEquals("BOW x1, name Fresh, lore [new one], tag {SpecialBows=Fresh}", steve.getInventory().items.get(steve.getInventory().items.size() - 1).toString());
        run("/specialBows get Snow");
        assertEquals("§b[New]§b未找到弓.", said());
        // Puts BOWS back, with TNTBow's cooldown at 1000, so an immediate second TNT shot is still
        // refused in its test.
        Files.writeString(config, BOWS + "TNTBow: {cooldown: 1000}\n");
        run("/specialBows reload");
    }

    @Test
    void tabCompletesSubcommandsAndBowNames() {
        assertEquals(List.of("reload", "get", "help"), console.server.commandMap.tabComplete(steve, "specialBows "));
        List<String> bows = console.server.commandMap.tabComplete(steve, "specialBows get ");
        assertTrue(bows.containsAll(List.of("Snow", "Free", "Spark", "TNTBow", "TrackBow")));
    }

    @Test
    void tntBowShootsPrimedTntWithCooldown() {
        run("/specialBows get TNTBow");
        // After one tick the arrow is gone and primed TNT stands 3 ahead at eye height 1.62,
        // moving 3 along z.
        run("shoot " + (steve.getInventory().items.size() - 1), "tick");
        assertEquals(List.of(), entities(EntityType.ARROW));
        Entity tnt = entities(EntityType.PRIMED_TNT).get(0);
        assertEquals("(0.0, 1.62, 3.0)", tnt.getLocation().toString());
        assertEquals("(0.0, 0.0, 3.0)", tnt.getVelocity().toString());
        run("shoot " + (steve.getInventory().items.size() - 1));
        // A second shot straight away falls within TNTBow's cooldown, so neither TNT nor an arrow
        // is added.
        assertEquals("§c冷却时间未到!", said());
        assertEquals(1, entities(EntityType.PRIMED_TNT).size());
        assertEquals(List.of(), entities(EntityType.ARROW));
    }

    @Test
    void trackBowSteersArrowIntoNearestMob() {
        // The zombie is about 8.2 blocks from Steve and the pig about 21.2, beyond the 20 blocks
        // named in TrackBow's lore, so only the zombie is in range.
        LivingEntity zombie = spawn("zombie 2 0 8");
        spawn("pig 15 0 15");
        // Water fills the block where the arrow starts; water is not solid, so the arrow must
        // still fly on to the zombie.
        run("set water 0 1 0");
        Entity arrow = shoot("TrackBow");
        run("tick 12");
        assertTrue(arrow.isDead());
        assertTrue(arrow.getLocation().distance(zombie.getLocation()) < 1);
    }

    @Test
    void projectileSkillsReplaceTheArrow() {
        shoot("Snow");
        Entity snowball = entities(EntityType.SNOWBALL).get(0);
        // The snowball takes over the arrow's velocity, 3 along z.
        assertEquals("(0.0, 0.0, 3.0)", snowball.getVelocity().toString());
        assertEquals(List.of(), entities(EntityType.ARROW));
        shoot("Me");
        // projectile player launches Steve himself with that velocity.
        assertEquals("(0.0, 0.0, 3.0)", steve.getVelocity().toString());
        assertEquals(List.of(), entities(EntityType.ARROW));
    }

    @Test
    void lightningStrikesWhereTheProjectileHits() {
        spawn("pig 0 0 5");
        shoot("Light");
        run("tick 2");
        assertEquals(1, entities(EntityType.LIGHTNING).size());
        // The strike lands within 0.3 of z = 5, where the pig stopped the projectile.
        assertEquals(5.0, entities(EntityType.LIGHTNING).get(0).getLocation().getZ(), 0.3);
        spawn("pig 0 0 5");
        shoot("Storm");
        run("tick 2");
        // Storm's lightning still strikes after its projectile skill replaced the arrow, making
        // one more strike.
        assertEquals(2, entities(EntityType.LIGHTNING).size());
    }

    @Test
    void particleSkillDamagesMobsInItsPath() {
        LivingEntity pig = spawn("pig 0 0 4");
        LivingEntity side = spawn("pig 3 0 4");
        LivingEntity far = spawn("pig 10 0 4");
        shoot("Part");
        // The pig is unhurt right after the shot; the damage comes over the following ticks.
        assertEquals(20, pig.getHealth());
        run("tick 10");
        // Pigs on the path and 3 blocks beside it die, while the pig 10 blocks off and Steve
        // himself keep full health.
        assertTrue(pig.isDead() && side.isDead());
        assertEquals(20, steve.getHealth());
        assertEquals(20, far.getHealth());
        side = spawn("pig 3 0 4");
        // Spark's bare particle skill also reaches a pig 3 blocks off the path.
        shoot("Spark");
        run("tick 10");
        assertTrue(side.isDead());
    }

    @Test
    void cancelSkillCancelsTheShot() {
        assertNull(shoot("Cancel"));
    }

    @Test
    void commandSkillRunsWholeCommandAsConsoleForPlayerWithoutOp() {
        // Steve loses op after getting the bow, so the shot shows who runs the skill's command.
        run("/specialBows get CmdOp", "deop Steve");
        int items = steve.getInventory().items.size();
        run("shoot " + (items - 1));
        // The command reached the console sender and was refused as not in game, so Steve got no
        // TNTBow and stays without op.
        assertEquals(List.of("§a[SB]§r您只能在游戏中使用该指令!"), console.messages);
        console.messages.clear();
        assertFalse(steve.isOp());
        assertEquals(items, steve.getInventory().items.size());
    }

    @Test
    void blockSkillsShootFallingBlocks() {
        shoot("Block");
        assertEquals(List.of(), entities(EntityType.ARROW));
        run("offhand dirt");
        shoot("Offhand");
        run("offhand diamond_sword");
        Entity arrow = shoot("Offhand");
        run("offhand air");
        Entity second = shoot("Offhand");
        // Only Block's sand and the dirt offhand became falling blocks. The diamond_sword offhand
        // (not a block material) and the air offhand left their arrows in place.
        assertEquals(List.of("SAND", "DIRT"), entities(EntityType.FALLING_BLOCK).stream().map(e -> e.toString().replaceAll(".* of ", "")).toList());
        assertEquals(List.of(arrow, second), entities(EntityType.ARROW));
    }

    @Test
    void bowPermissionIsCheckedUnlessNone() {
        run("/specialBows get Perm", "/specialBows get Free", "deop Steve");
        // Perm is second to last and Free is last; after deop Steve lacks bows.perm.
        run("shoot " + (steve.getInventory().items.size() - 2));
        assertEquals("§c你没有权限使用该武器!", said());
        assertEquals(List.of(), entities(EntityType.SNOWBALL));
        run("shoot " + (steve.getInventory().items.size() - 1));
        assertEquals(1, entities(EntityType.SNOWBALL).size());
    }

    @Test
    void untaggedBowRunsNothing() {
        // An item made directly carries no SpecialBows tag, so it fires a plain arrow.
        steve.getInventory().addItem(new ItemStack(Material.BOW, 1));
        run("shoot " + (steve.getInventory().items.size() - 1));
        assertEquals(1, entities(EntityType.ARROW).size());
    }

    @Test
    void refusedSkillStrings() {
        // Each string names something its skill cannot use: lightning as a projectile, a non-block
        // material, or an unknown particle shape.
        assertThrows(RuntimeException.class, () -> ISkill.fromString("projectile lightning"));
        assertThrows(RuntimeException.class, () -> ISkill.fromString("block diamond_sword"));
        assertThrows(RuntimeException.class, () -> ISkill.fromString("particle star"));
    }

    @Test
    void cooldownRefusesUntilItPasses() throws Exception {
        run("/specialBows get Snow");
        String slot = "shoot " + (steve.getInventory().items.size() - 1);
        run(slot, slot);
        assertEquals("§c冷却时间未到!", said());
        int shot = entities(EntityType.SNOWBALL).size();
        // Snow's cooldown is 50, which the 60 ms sleep outlasts, so the next shot makes one more
        // snowball.
        Thread.sleep(60);
        run(slot);
        assertEquals(shot + 1, entities(EntityType.SNOWBALL).size());
    }
}
