package me.torvevik.lotterypool;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * One test for each job of shared/jobs.md, then the branches they rest on. Each test starts the stand-in
 * server as the console does, with the plug-in built in target/classes, and plays it line by line.
 */
class LotteryPoolTest {
    /**
     * A new folder is made for each test, and every start within one test reuses it; that is what
     * lets a restart find the saved pool.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    private Console console;

    @BeforeEach
    void capture() {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restore() {
        System.setOut(systemOut);
    }

    /** Starts the server with the plug-in, then runs the console lines; returns what was printed. */
    private String start(boolean vault, String... lines) throws Exception {
        // The path is relative, so it resolves against the working directory, and the plug-in must
        // already be compiled to target/classes under it.
        console = new Console(folder, new File("target/classes"), vault);
        return run(lines);
    }

    /** Alice joins with 1000 and a round starts (after onserverstart's 5 ticks); then the lines run. */
    private String startRound(String... lines) throws Exception {
        start(true, "join Alice", "money Alice 1000", "tick 5");
        return run(lines);
    }

    private String run(String... lines) throws Exception {
        for (String line : lines) {
            console.handle(line);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // Clearing after reading limits each returned text to this call's lines, which is also how
        // startRound drops the output of its setup lines.
        printed.reset();
        return text;
    }

    private Path dataFile(String name) {
        return new File(folder, "plugins/LotteryPool/" + name).toPath();
    }

    private String playerData() throws IOException {
        return Files.readString(dataFile("playerdata.yml"));
    }

    @Test
    void job1EnableWithVault() throws Exception {
        // click Alice 0 presses the main menu's buy button before any round exists, so the
        // participate menu shows SULPHUR in slot 17; tick 5 then starts the first round.
        String out = start(true, "join Alice", "Alice /lpl", "click Alice 0", "tick 5");
        assertTrue(out.contains("Vault is found!"), out);
        assertTrue(Files.isRegularFile(dataFile("config.yml")) && Files.isRegularFile(dataFile("playerdata.yml")));
        assertTrue(out.contains("slot 17: SULPHUR"), out);
        assertTrue(out.contains("A lottery pool has started!"), out);
    }

    @Test
    void job1EnableWithoutVaultDisablesThePlugin() throws Exception {
        String out = start(false, "join Alice", "Alice /lpl", "tick 6100");
        assertTrue(out.contains("[LotteryPool] - Disabled due to no Vault dependency found!"), out);
        assertTrue(out.contains("[to Alice] Unknown command."), out);
        // With the plug-in disabled, even 6100 ticks bring no broadcast and no menu.
        assertFalse(out.contains("[broadcast]") || out.contains("[menu"), out);
    }

    @Test
    void job2SavedPoolIsCarriedIntoTheNextRun() throws Exception {
        // Alice's ticket makes the pool 100, and stop ends the first run. The second start over
        // the same folder then plays a restart in which only Bob is online.
        startRound("Alice /lpl p", "click Alice 17", "stop");
        start(true, "join Bob", "money Bob 1000", "tick 5", "Bob /lpl p", "click Bob 17");
        // Bob's ticket adds 100 to the 100 carried over, giving 200, and the player list still
        // shows Alice, so the buyers are carried over as well.
        assertTrue(playerData().contains("pool: 200"), playerData());
        assertTrue(run("Bob /lpl player").contains("slot 0: SKULL_ITEM:3 \"Alice\""), playerData());
    }

    @Test
    void job3RoundStartsAfterOnServerStartAndRepeats() throws Exception {
        assertFalse(start(true, "join Alice", "tick 4").contains("[broadcast]"));
        String out = run("tick 1", "Alice /lpl pool");
        assertTrue(out.contains("[sound Alice] BLOCK_NOTE_PLING"), out);
        assertTrue(out.contains("[broadcast] [LotteryPool] A lottery pool has started! It ends in 5 minute(s)."), out);
        assertTrue(out.contains("slot 7: PAPER \"LOTTERY POOL AMOUNT - \" [$0]"), out);
        // The first round began at tick 5. The next 11999 ticks bring no new start and the 12000th
        // does, so rounds begin 12000 ticks apart.
        assertFalse(run("tick 11999").contains("has started"));
        assertTrue(run("tick 1").contains("has started"));
    }

    @Test
    void job4BossBarCountsDownTurnsRedAndEmpties() throws Exception {
        String out = start(true, "join Alice", "tick 6");
        // One tick into the round Alice is on the bar, and the count is 0 because nobody has
        // bought a ticket yet.
        assertTrue(out.contains("[bossbar] LOTTERY POOL - 0 player(s) - 5 minute(s) left (BLUE) [Alice]"), out);
        out = run("tick 3600");
        // At 3606 ticks in, the bar reads 2 minutes and is still blue. 1200 ticks later it reads 1
        // minute and turns red, and after another 1200 the ended round leaves Alice off the bar.
        assertTrue(out.contains("2 minute(s) left (BLUE) [Alice]") && !out.contains("RED"), out);
        assertTrue(run("tick 1200").contains("1 minute(s) left (RED) [Alice]"));
        assertTrue(run("tick 1200").contains("(RED) []"));
        // 8400 more ticks put the clock about 2400 ticks into the round that began 12000 ticks
        // after the first. The check fails if the ended round's countdown has cleared the new
        // bar's players.
        assertFalse(run("tick 8400").contains("4 minute(s) left (BLUE) []"), "the last round's timer empties the new bar");
    }

    @Test
    void job5DrawPaysTheWinnerAndResetsTheRound() throws Exception {
        startRound("Alice /lpl p", "click Alice 17");
        // startRound ends at the round's first tick. 6024 more ticks show no winner and the next
        // tick draws, so the draw lands 6025 ticks into the round.
        assertFalse(run("tick 6024").contains("won"));
        String out = run("tick 1", "balance Alice");
        assertTrue(out.contains("[sound Alice] ENTITY_PLAYER_LEVELUP"), out);
        assertTrue(out.contains("[broadcast] [LotteryPool] Alice won the lottery pool of $100!"), out);
        // Alice paid the 100 price plus 10 tax out of 1000, leaving 890, and the $100 pool brings
        // her to 990.
        assertTrue(out.contains("Alice has 990.0"), out);
        assertTrue(playerData().contains("Alice: 100") && playerData().contains("users: []"), playerData());
        // The draw came 6030 ticks after the server started, and 5975 more ticks reach 12005, when
        // the next round starts. A pool of 100 rather than 200 shows that the old pool was
        // cleared.
        run("tick 5975", "Alice /lpl p", "click Alice 17");
        assertTrue(playerData().contains("pool: 100"), playerData());
    }

    @Test
    void job6MainMenu() throws Exception {
        String out = startRound("Alice /lpl p", "click Alice 17", "Alice /lpl");
        assertTrue(out.contains("slot 0: HOPPER \"BUY LOTTERY\""), out);
        assertTrue(out.contains("slot 4: DIAMOND \"CHECK POOL AMOUNT\""), out);
        assertTrue(out.contains("slot 8: SKULL_ITEM:3 \"PLAYER LIST\"") && out.contains("(1) players currently participating."), out);
        // Just after a round starts, the next one is still the full 10 minutes away.
        assertTrue(out.contains("slot 22: WATCH \"NEXT POOL\" [ , (!) NEXT POOL is in 10 MINUTE(S)]"), out);
        assertTrue(out.contains("[sound Alice] UI_BUTTON_CLICK"), out);
    }

    @Test
    void job7ParticipateMenuShowsItsFourStates() throws Exception {
        // A ticket costs 100 plus 10 tax, so Alice's 110 is just enough and Bob's 109 is one
        // short.
        String out = start(true, "join Alice", "money Alice 110", "join Bob", "money Bob 109", "Alice /lpl p");
        assertTrue(out.contains("slot 17: SULPHUR \"(!) THERE ARE CURRENTLY NO ON-GOING LOTTERY POOLS.\""), out);
        out = run("tick 5", "Alice /lpl p");
        assertTrue(out.contains("slot 17: EMERALD \"PARTICIPATE NOW!\" [ , (!) LEFT CLICK to purchase a lottery ticket,"
                + " the price currently is, $100, the lottery tax is, $10]"), out);
        assertTrue(run("Bob /lpl p").contains("slot 17: REDSTONE \"ERROR!\" [ , (!) YOU DO NOT HAVE ENOUGH MONEY"));
        assertTrue(run("click Alice 17", "Alice /lpl p").contains("slot 17: REDSTONE \"ERROR!\" [ , (!) YOU HAVE ALREADY PARTICIPATED!]"));
    }

    @Test
    void job8PoolMenu() throws Exception {
        String out = start(true, "join Alice", "Alice /lpl pool");
        assertTrue(out.contains("slot 7: SULPHUR"), out);
        assertTrue(out.contains("slot 8: WATCH \"(!) THERE ARE CURRENTLY NO ON-GOING LOTTERY POOLS.\""), out);
        out = run("money Alice 1000", "tick 5", "Alice /lpl p", "click Alice 17", "Alice /lpl pool");
        assertTrue(out.contains("slot 7: PAPER \"LOTTERY POOL AMOUNT - \" [$100]"), out);
        assertTrue(out.contains("slot 8: WATCH \"POOL DURATION\" [ , (!) CURRENT POOL ends in 5 MINUTE(S)]"), out);
    }

    @Test
    void job9PlayerListHasAHeadForEachBuyer() throws Exception {
        String out = startRound("join Bob", "money Bob 1000", "Alice /lpl p", "click Alice 17", "Bob /lpl p", "click Bob 17",
                "Alice /lpl player");
        assertTrue(out.contains("slot 0: SKULL_ITEM:3 \"Alice\" head of Alice"), out);
        assertTrue(out.contains("slot 1: SKULL_ITEM:3 \"Bob\" head of Bob"), out);
        run(IntStream.rangeClosed(1, 53).boxed().flatMap(i -> Stream.of("join P" + i, "money P" + i + " 1000", "P" + i + " /lpl p",
                "click P" + i + " 17")).toArray(String[]::new));
        // Heads fill the slots in buy order (Alice 0, Bob 1, P1 2, and so on), so P52 lands in
        // slot 53.
        assertTrue(run("Alice /lpl player").contains("slot 53: SKULL_ITEM:3 \"P52\""));
    }

    @Test
    void job10HelpShowsAdminCommandsToAdminsOnly() throws Exception {
        String out = start(true, "join Alice", "join Bob", "perm Bob lp.admin", "Alice /lpl help");
        assertTrue(out.contains("'/lpl pool' - opens the pool amount GUI."), out);
        assertFalse(out.contains("addpool"), out);
        assertTrue(run("Bob /lpl help").contains("'/lpl admin addpool <amount>' - adds money to the lottery pool."));
    }

    @Test
    void job11AdminChangesTheSavedPoolAndRefusesBadInput() throws Exception {
        String out = start(true, "join Alice", "perm Alice lp.admin", "Alice /lpl admin addpool 500");
        assertTrue(out.contains("There must be an on-going lottery to use this command!"), out);
        out = run("tick 5", "Alice /lpl admin removepool", "Alice /lpl admin addpool x");
        assertTrue(out.contains("WRONG USAGE! - /lpl admin removepool <amount>"), out);
        assertTrue(out.contains("YOU MUST INPUT A VALID NUMBER."), out);
        out = run("Alice /lpl admin addpool 500", "Alice /lpl admin removepool 200", "Alice /lpl pool");
        assertTrue(out.contains("[to Alice] $500 has been added to the lottery pool."), out);
        assertTrue(out.contains("[to Alice] $200 has been removed from the lottery pool."), out);
        // 500 added and 200 removed from an empty pool leave 300.
        assertTrue(out.contains("[$300]"), out);
    }

    @Test
    void job11AdminPoolChangeSurvivesTheNextTicketSale() throws Exception {
        startRound("join Bob", "money Bob 1000", "perm Alice lp.admin", "Alice /lpl p", "click Alice 17",
                "Alice /lpl admin addpool 500", "Bob /lpl p", "click Bob 17");
        // Alice's 100, the admin's 500 and Bob's 100 make 700, so the sale must add to the changed
        // pool rather than overwrite it.
        assertTrue(run("Alice /lpl pool").contains("[$700]"), playerData());
        String out = run("tick 6025", "balance Alice", "balance Bob");
        // Both players paid 110 out of 1000, so whoever wins has 890 plus 700, which is 1590.
        assertTrue(out.contains("won the lottery pool of $700!") && out.contains("has 1590.0"), out);
    }

    @Test
    void job12ForcestartStartsARoundAtOnce() throws Exception {
        String out = start(true, "join Alice", "perm Alice lp.admin", "Alice /lpl admin forcestart", "Alice /lpl pool");
        assertTrue(out.contains("A lottery pool has started!") && out.contains("[$0]"), out);
        assertFalse(run("tick 5").contains("has started"));
    }

    @Test
    void job13ReloadRereadsConfigAndPlayerData() throws Exception {
        start(true, "join Alice", "perm Alice lp.admin", "perm Alice lp.reload", "tick 5");
        // The saved files are edited on disk while the server runs, so only the reload can make
        // the plug-in see the change.
        Files.writeString(dataFile("config.yml"), Files.readString(dataFile("config.yml")).replace("UI_BUTTON_CLICK", "BLOCK_CHEST_OPEN"));
        Files.writeString(dataFile("playerdata.yml"), "amount:\n  pool: 42\n");
        String out = run("Alice /lpl admin reload", "Alice /lpl", "Alice /lpl pool");
        assertTrue(out.contains("LOTTERY POOLS has been reloaded."), out);
        assertTrue(out.contains("[sound Alice] BLOCK_CHEST_OPEN") && out.contains("[$42]"), out);
    }

    @Test
    void job14Refusals() throws Exception {
        // The bare /lpl line is expected to come from a sender that is not a player, which gets
        // the player-only error.
        String out = start(true, "join Alice", "Alice /lpl admin", "Alice /lpl spin", "perm Alice lp.admin", "Alice /lpl admin", "/lpl");
        assertTrue(out.contains("[to Alice] You do not have permission to do that."), out);
        assertTrue(out.contains("[to Alice] Unknown command. Type /lpl help."), out);
        assertTrue(out.contains("[to Alice] (!)WRONG USAGE! - /lpl admin <command>"), out);
        assertTrue(out.contains("Error! You must be a player to perform this action."), out);
    }

    @Test
    void job15MenuClicksNavigateAndTheEmeraldBuysATicket() throws Exception {
        String out = startRound("Alice /lpl", "click Alice 0");
        assertTrue(out.contains("slot 17: EMERALD") && out.contains("[sound Alice] BLOCK_CHEST_OPEN"), out);
        assertTrue(out.contains("[click cancelled]"), out);
        out = run("click Alice 17", "balance Alice");
        assertTrue(out.contains("[sound Alice] ENTITY_EXPERIENCE_ORB_PICKUP") && out.contains("[menu closed Alice]"), out);
        assertTrue(out.contains("[broadcast] [LotteryPool] Alice bought a lottery ticket (tax paid: 10)."), out);
        assertTrue(out.contains("Alice has 890.0"), out);
        assertTrue(playerData().contains("pool: 100") && playerData().contains("users:\n- "), playerData());
        assertTrue(run("Alice /lpl", "click Alice 4").contains("slot 7: PAPER \"LOTTERY POOL AMOUNT - \" [$100]"));
        assertTrue(run("click Alice 0").contains("slot 0: HOPPER"));
        assertTrue(run("click Alice 8").contains("slot 0: SKULL_ITEM:3 \"Alice\""));
        // Alice's own inventory now holds a DIAMOND, the material of the main menu's pool button.
        // Of the three clicks only the shift-click on slot 27 is cancelled and none opens a menu,
        // so the output has one [menu line and ends with the one [click line.
        out = run("give Alice DIAMOND", "Alice /lpl", "click Alice -999", "click Alice 27", "click Alice 27 shift");
        assertTrue(out.endsWith("[click cancelled]\n") && out.indexOf("[click") == out.lastIndexOf("[click")
                && out.indexOf("[menu") == out.lastIndexOf("[menu"), out);
    }

    @Test
    void job16CountdownsInTheMenus() throws Exception {
        String out = start(true, "join Alice", "tick 1205", "Alice /lpl", "Alice /lpl pool");
        assertTrue(out.contains("NEXT POOL is in 9 MINUTE(S)") && out.contains("CURRENT POOL ends in 4 MINUTE(S)"), out);
        assertTrue(run("tick 10795", "Alice /lpl").contains("NEXT POOL is in 10 MINUTE(S)"));
    }

    @Test
    void ticketPurchaseRefusedWithoutMoneyAfterBuyingOrAfterTheRound() throws Exception {
        // The money is cut to 109 after the menu opened, so the click itself must recheck the
        // price of 110 and leave the balance unchanged.
        String out = startRound("Alice /lpl p", "money Alice 109", "click Alice 17", "balance Alice");
        assertTrue(out.contains("[to Alice] You do not have enough money, check again!") && out.contains("Alice has 109.0"), out);
        out = run("money Alice 1000", "Alice /lpl p", "click Alice 17", "Alice /lpl p", "click Alice 17", "balance Alice");
        assertTrue(out.contains("Alice has 890.0"), out);
        // Bob's menu is open when the draw comes 6025 ticks into the round. The output must then
        // show his menu closed, no purchase and his 1000 untouched.
        out = run("join Bob", "money Bob 1000", "Bob /lpl p", "tick 6025", "click Bob 17", "balance Bob");
        assertTrue(out.contains("[menu closed Bob]") && out.contains("Bob has 1000.0") && !out.contains("Bob bought"), out);
    }

    @Test
    void drawWithTheWinnerOfflineWithNoBuyersOrWithAnUnknownWinnerSound() throws Exception {
        // Alice is offline at the draw but is still paid, showing 990 after she rejoins, and she
        // hears no sound.
        String out = startRound("Alice /lpl p", "click Alice 17", "quit Alice", "tick 6025", "join Alice", "balance Alice");
        assertTrue(out.contains("Alice won the lottery pool of $100!") && out.contains("Alice has 990.0"), out);
        assertFalse(out.contains("ENTITY_PLAYER_LEVELUP"), out);
        out = run("tick 12000", "Alice /lpl pool");
        assertTrue(out.contains("[broadcast] [LotteryPool] Nobody joined the lottery pool, so there are no winners."), out);
        assertTrue(out.contains("slot 7: SULPHUR"), out);
        // levelup names no Sound constant, so after the reload the winner sound cannot be
        // resolved.
        Files.writeString(dataFile("config.yml"), Files.readString(dataFile("config.yml")).replace("ENTITY_PLAYER_LEVELUP", "levelup"));
        out = run("perm Alice lp.admin", "perm Alice lp.reload", "Alice /lpl admin reload", "tick 5975", "Alice /lpl p", "click Alice 17",
                "tick 6025", "balance Alice");
        // The payout still goes through despite the bad sound: 990 less 110, plus the 100 pool, is
        // 980.
        assertTrue(out.contains("Alice won the lottery pool of $100!") && out.contains("Alice has 980.0"), out);
    }
}
