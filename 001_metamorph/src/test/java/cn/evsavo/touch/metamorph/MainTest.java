/*
 * Tests of the morph plug-in that drive it only through console lines. start() loads the plug-in
 * once into a server rooted in a temporary folder and makes Steve an operator. After each test,
 * disable() rejoins Steve, turns any morph off and moves him back to the origin, so tests share
 * one server and one player but each begins unmorphed at (0, 0, 0). said() reads Steve's last
 * message and newest() the last entity spawned, which is how each test finds the morph it just
 * made.
 */
package cn.evsavo.touch.metamorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Each job typed on the stand-in server's console, with the plug-in loaded as the server loads it.
 */
class MainTest {
    @TempDir
    static Path folder;
    static Console console;
    static Player steve;

    @BeforeAll
    static void start() throws Exception {
        console = new Console(folder.toFile());
        // Loading writes plugins/MetaMorph/config.yml under the temporary folder, which the first
        // test checks and the reload test edits.
        JavaPlugin.load(console.server, MainTest.class.getClassLoader());
        // Steve must be an operator; the permission test shows that a player who is not one is
        // refused.
        run("join Steve", "op Steve");
        steve = console.player;
    }

    @AfterEach
    void disable() {
        // Joining an existing name returns the same player, so this only makes later lines act for
        // Steve again after a test that joined Alex.
        run("join Steve", "/mmph disable", "move 0 0 0");
    }

    static void run(String... lines) {
        for (String line : lines) console.run(line);
    }

    static String said() {
        // Only the last message is kept in view, so a test must read the reply right after the
        // line that caused it.
        return steve.messages.get(steve.messages.size() - 1);
    }

    static Entity newest() {
        // World.add appends, so the last entry is the entity spawned most recently.
        return console.server.world.entities.get(console.server.world.entities.size() - 1);
    }

    @Test
    void startWritesConfigAndRegistersCommand() {
        assertTrue(Files.exists(folder.resolve("plugins/MetaMorph/config.yml")));
        run("/metamorph:metaMorph");
        assertTrue(said().startsWith("§e[MMPH]指令帮助"));
    }

    @Test
    void helpOnBareCommand() {
        run("/mmph");
        assertTrue(said().contains("metaMorph enable <mob> 打开或切换您的变形"));
    }

    @Test
    void enableSpawnsAndSwitchesMorph() {
        // Moving first gives a spot other than the origin, so the next check proves the morph
        // appears at Steve's location, here (2, 0, 2).
        run("move 2 0 2", "/mmph enable minecraft:zombie");
        Entity zombie = newest();
        assertEquals(EntityType.ZOMBIE, zombie.getType());
        assertEquals(steve.getLocation().toString(), zombie.getLocation().toString());
        // Enabling while already morphed replaces the morph: the zombie must be dead and the pig
        // newest.
        run("/mmph enable minecraft:pig");
        assertTrue(zombie.isDead());
        assertEquals(EntityType.PIG, newest().getType());
        run("/mmph enable");
        assertEquals("§e[MMPH]您需要输入您需要的怪物名称.", said());
        // A bare mob name is refused; mob ids need the minecraft: namespace.
        run("/mmph enable zombie");
        assertEquals("§e[MMPH]我暂时无法找到该怪物，请您确认是否输入正确.", said());
        run("/mmph fly");
        assertEquals("§e[MMPH]暂时没有该指令.", said());
    }

    @Test
    void disableRemovesMorph() {
        run("/mmph enable minecraft:zombie");
        Entity zombie = newest();
        run("/mmph disable");
        assertEquals("§e[MMPH]已成功关闭!", said());
        assertTrue(zombie.isDead());
        run("/mmph disable");
        assertEquals("§e[MMPH]您似乎还没有打开变形呢.", said());
    }

    @Test
    void morphFollowsPlayer() {
        run("/mmph enable minecraft:zombie", "move 3 0 4");
        assertEquals("(3.0, 0.0, 4.0)", newest().getLocation().toString());
    }

    @Test
    void morphCannotWalkButOtherMobsDo() {
        run("/mmph enable minecraft:zombie");
        Entity morph = newest();
        // The morph's own movement is held back: walking it to (9, 0, 9) leaves it at the origin,
        // while the cow below shows that other mobs still move.
        run("walk " + morph.id + " 9 0 9");
        assertEquals("(0.0, 0.0, 0.0)", morph.getLocation().toString());
        run("spawn cow 1 0 1");
        Entity cow = newest();
        run("walk " + cow.id + " 9 0 9");
        assertEquals("(9.0, 0.0, 9.0)", cow.getLocation().toString());
        // Removed by hand because disable() only ends the morph, and a cow left behind would stay
        // in the shared world.
        cow.remove();
    }

    @Test
    void killsWhileMorphedHaveNoKillerAndMorphDeathEndsMorph() {
        run("/mmph enable minecraft:zombie");
        LivingEntity morph = (LivingEntity) newest();
        run("spawn pig 0 0 3");
        LivingEntity pig = (LivingEntity) newest();
        run("attack " + pig.id);
        assertTrue(pig.isDead());
        assertNull(pig.getKiller());
        // Killing the morph itself ends the morph, so the disable after it finds none.
        run("attack " + morph.id);
        assertTrue(morph.isDead());
        run("/mmph disable");
        assertEquals("§e[MMPH]您似乎还没有打开变形呢.", said());
    }

    @Test
    void reloadAppliesConfigAndRemovesMorphs() throws Exception {
        Path config = folder.resolve("plugins/MetaMorph/config.yml");
        String original = Files.readString(config);
        run("/mmph enable minecraft:pig");
        Entity morph = newest();
        // New config: prefix '[M]' and a blacklist holding creeper.
        Files.writeString(config, "prefix: '[M]'\nenableBlackList: true\nblackList: [minecraft:creeper]\n");
        run("/mmph reload");
        assertEquals("重载插件成功!", said());
        assertTrue(morph.isDead());
        run("/mmph enable minecraft:creeper");
        // The blacklisted mob gets the not-found reply, now under the '[M]' prefix instead of the
        // yellow '[MMPH]'.
        assertEquals("[M]我暂时无法找到该怪物，请您确认是否输入正确.", said());
        assertFalse(console.server.commandMap.tabComplete(steve, "mmph enable ").contains("minecraft:creeper"));
        Files.writeString(config, original);
        // Reloading the original text lets later tests enable and complete creeper under the
        // default prefix again.
        run("/mmph reload");
    }

    @Test
    void tabCompletesSubcommandsAndMobs() {
        // The trailing space makes the first argument the one completed, giving the three
        // subcommands in this order.
        assertEquals(List.of("enable", "disable", "reload"), console.server.commandMap.tabComplete(steve, "mmph "));
        List<String> mobs = console.server.commandMap.tabComplete(steve, "mmph enable ");
        assertTrue(mobs.contains("minecraft:creeper") && mobs.contains("minecraft:zombie"));
    }

    @Test
    void refusesPlayersWithoutPermissionAndTheConsole() {
        run("join Alex", "/mmph enable minecraft:zombie");
        Player alex = console.player;
        // Alex was never made an operator, so his first message is the permission refusal.
        assertTrue(alex.messages.get(0).contains("do not have permission"));
        // Without a leading slash the line is sent by the console, which the command refuses as
        // not in game.
        run("mmph enable minecraft:zombie");
        assertEquals("§e[MMPH]您只能在游戏中使用该命令", console.messages.get(console.messages.size() - 1));
    }
}
