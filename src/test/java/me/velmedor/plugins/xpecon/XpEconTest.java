/*
 * Drives XPecon on the stub server only through what a player can do: typing /xp lines, firing
 * events and opening chests. Each test then checks the messages players got and the balances
 * stored through Account. Before each test Alice and Bob join and their login messages are
 * cleared, so every test starts with two accounts at 10.0 and sees only the messages it caused.
 * The numbers imply 50 orbs per level: the 500-orb starting grant reads back as 10.0, and giving
 * 100 orbs moves 2.0.
 */
package me.velmedor.plugins.xpecon;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.ExpBottleEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.inventory.Inventory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test starts the stand-in server on a fresh SQLite file, and it loads XPecon from plugin.yml.
 */
public class XpEconTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so no database outlives
     * a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;
    private XpEcon plugin;
    private Player alice;
    private Player bob;

    @Before
    public void start() throws Exception {
        startServer();
        // Joining after the plugin has loaded lets its login listener create both accounts.
        alice = server.join("Alice");
        bob = server.join("Bob");
        said(alice);
        said(bob);
    }

    private void startServer() throws Exception {
        // A new Server makes itself Bukkit's static server, so a second call here replaces the
        // first for everything that goes through Bukkit.
        server = new Server(folder.getRoot());
        plugin = (XpEcon) server.loadPlugin(new File(XpEcon.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
    }

    private void type(Player player, String line) {
        server.dispatchCommand(player, line);
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        // Returns the same event so a test can read what the listeners changed on it.
        return event;
    }

    //What the player was told since the last call, without the colour codes.
    private List<String> said(Player player) {
        List<String> messages = new ArrayList<String>();
        for (String message : player.getMessages()) {
            // Cuts the first two characters, the section sign and code letter that ChatColor
            // prints. Each message must therefore start with exactly one colour, and one shorter
            // than two characters would throw.
            messages.add(message.substring(2));
        }
        // getMessages hands back the player's own list, so clearing it makes the next call return
        // only newer messages.
        player.getMessages().clear();
        return messages;
    }

    private double balance(String name) {
        // getAccount gives null once an account is deleted, as the delete test shows, so this
        // throws for a name without an account.
        return Account.getAccount(name).getBalance();
    }

    @Test
    public void enableCreatesTablesOnceAndKeepsAccounts() throws Exception {
        assertEquals(2, plugin.getDatabase().createSqlQuery("SELECT name FROM sqlite_master WHERE name IN ('xe_account', 'xe_purchase')").findList().size());
        // Restarting on the same folder reopens the same database; both accounts and Bob's 10.0
        // must still be there.
        startServer();
        assertEquals(2, plugin.getDatabase().find(Account.class).findRowCount());
        assertEquals(10.0, balance("Bob"), 0);
    }

    @Test
    public void loginCreatesOneAccount() {
        Player carl = server.join("Carl");
        assertEquals(asList("XP account created under your name with a starting balance of 500 orbs."), said(carl));
        assertEquals(10.0, balance("Carl"), 0);
        // Joining again sends nothing and the count stays 3, so an existing name never gets a
        // second account.
        assertTrue(said(server.join("Carl")).isEmpty());
        assertEquals(3, plugin.getDatabase().find(Account.class).findRowCount());
    }

    @Test
    public void experienceGoesIntoTheAccountAndTheBar() {
        PlayerExpChangeEvent event = call(new PlayerExpChangeEvent(alice, 10));
        call(new PlayerExpChangeEvent(alice, 15));
        // The amount is zeroed, and the 10 and 15 orbs, 25 in all, become half a level: 10.5,
        // shown as level 10 with the bar at 0.5.
        assertEquals(0, event.getAmount());
        assertEquals(10.5, balance("Alice"), 1e-9);
        assertEquals(10, alice.getLevel());
        assertEquals(0.5f, alice.getExp(), 1e-6);
    }

    @Test
    public void deathDropsAQuarter() {
        // A quarter of the 500 orbs, 125, drops, and the account loses the same 2.5 levels,
        // leaving 7.5.
        assertEquals(125, call(new PlayerDeathEvent(alice, 0)).getDroppedExp());
        assertEquals(7.5, balance("Alice"), 1e-9);
    }

    @Test
    public void enchantingIsPaidFromTheAccountOrRefused() {
        EnchantItemEvent paid = call(new EnchantItemEvent(alice, 3));
        // The 3 levels come out of the account, 10.0 to 7.0, and the event's own cost drops to 0.
        assertEquals(0, paid.getExpLevelCost());
        assertEquals(7.0, balance("Alice"), 1e-9);
        // A cost of 8 is above the 7.0 left, so the event is cancelled and the balance is
        // untouched.
        assertTrue(call(new EnchantItemEvent(alice, 8)).isCancelled());
        assertEquals(asList("You do not have enough exp for that enchantment!"), said(alice));
        assertEquals(7.0, balance("Alice"), 1e-9);
    }

    @Test
    public void bottleGivesTen() {
        // Whatever amount the event starts with, here 3, becomes 10.
        assertEquals(10, call(new ExpBottleEvent(3)).getExperience());
    }

    @Test
    public void chestBesideGoldOpensTheBank() {
        // 27.3 levels are 1365 orbs, which the bank shows as 136 bottles (64, 64 and 8), so a
        // bottle counts 10 orbs and the 5 orbs left over stay in the account.
        Account.getAccount("Alice").updateBalance(27.3);
        server.getBlockAt(0, 0, 0).setType(Material.GOLD_BLOCK);
        Block chest = server.getBlockAt(0, 1, 0);
        chest.setType(Material.CHEST);
        // Null means a listener cancelled the chest's open event; the window left open is the
        // bank, since the gold block sits right below the chest.
        assertNull(alice.openInventory(chest.getInventory()));
        Inventory bank = alice.getOpenInventory().getTopInventory();
        assertEquals("XPBank", bank.getTitle());
        assertEquals("[64 EXP_BOTTLE, 64 EXP_BOTTLE, 8 EXP_BOTTLE, null]", Arrays.toString(Arrays.copyOf(bank.getContents(), 4)));
        // Taking one stack out removes 64 bottles, 640 orbs or 12.8 levels: 27.3 less 12.8 is
        // 14.5, so the level becomes 14.
        bank.setItem(0, null);
        alice.closeInventory();
        assertEquals(14.5, balance("Alice"), 1e-9);
        assertEquals(14, alice.getLevel());
        // 702.3 levels would be 3511 bottles, more than 54 full stacks hold, so the bank shows
        // 3456 and closing it untouched must keep the whole balance.
        Account.getAccount("Alice").updateBalance(702.3);
        alice.openInventory(chest.getInventory());
        assertEquals(54 * 64, plugin.bankMan.getBottles(plugin, alice.getOpenInventory().getTopInventory()));
        alice.closeInventory();
        assertEquals(702.3, balance("Alice"), 1e-9);
        Block plain = server.getBlockAt(5, 0, 5);
        plain.setType(Material.CHEST);
        // The block below this chest is still air, so it opens as a plain chest.
        alice.openInventory(plain.getInventory());
        assertEquals("Chest", alice.getOpenInventory().getTitle());
    }

    @Test
    public void infoShowsOwnOrAnOpsChoice() {
        type(alice, "xp info");
        assertEquals(asList("XP Info [Alice]", "Balance: 10.0"), said(alice));
        alice.setOp(true);
        // Only an op may name another player; the last test checks the refusal for others.
        type(alice, "xp info Bob");
        assertEquals(asList("XP Info [Bob]", "Balance: 10.0"), said(alice));
    }

    @Test
    public void giveMovesOrbs() {
        type(alice, "xp give 100 Bob");
        // 100 orbs are 2.0 levels, so Alice drops to 8.0 and Bob rises to 12.0.
        assertEquals(asList("Gave 100 orbs to Bob"), said(alice));
        assertEquals(asList("Alice gave you 100 orbs!"), said(bob));
        assertEquals(8.0, balance("Alice"), 1e-9);
        assertEquals(12.0, balance("Bob"), 1e-9);
        // Giving to oneself leaves the balance as it was.
        type(bob, "xp give 100 Bob");
        assertEquals(12.0, balance("Bob"), 1e-9);
    }

    @Test
    public void modAddsAndTakes() {
        alice.setOp(true);
        type(alice, "xp mod 50 Bob");
        type(alice, "xp mod -100 Bob");
        assertEquals(asList("Gave 50 orbs to Bob", "Took 100 orbs from Bob"), said(alice));
        assertEquals(asList("50 orbs spontaneously appeared in your account!", "100 orbs spontaneously disappeared from your account!"), said(bob));
        // The changes of +50 and -100 orbs are +1.0 and -2.0 levels: 10 + 1 - 2 = 9.0.
        assertEquals(9.0, balance("Bob"), 1e-9);
    }

    @Test
    public void deleteAsksThenDeletesOrExpires() {
        alice.setOp(true);
        type(alice, "xp delete Bob");
        assertEquals(asList("Are you sure you want to delete Bob's XP account?", "Re-execute command to confirm."), said(alice));
        // 300 scheduler ticks are enough for the request to expire and tell Alice so.
        for (int tick = 0; tick < 300; tick++) {
            server.getScheduler().tick();
        }
        assertEquals(asList("Time expired for deleting Bob's account!"), said(alice));
        type(alice, "xp delete Bob");
        type(alice, "xp delete Bob");
        // After expiry the first line asks again and the second confirms, so the deletion message
        // is the third one.
        assertEquals("Bob's XP account was deleted!", said(alice).get(2));
        assertNull(Account.getAccount("Bob"));
    }

    @Test
    public void resetAsksThenSetsEveryBalance() {
        alice.setOp(true);
        type(alice, "xp reset 3");
        assertEquals(asList("Are you sure you want to reset all XP accounts to 3.0?", "Re-execute command to confirm."), said(alice));
        // Typing the same line again confirms it.
        type(alice, "xp reset 3");
        assertEquals(asList("All XP accounts were reset!"), said(alice));
        assertEquals(3.0, balance("Alice"), 0);
        assertEquals(3.0, balance("Bob"), 0);
        // With no amount, a confirmed reset puts balances back at 10.0, the same as a new account.
        type(alice, "xp reset");
        type(alice, "xp reset");
        assertEquals(10.0, balance("Bob"), 0);
    }

    @Test
    public void helpPagesAndUsage() {
        type(alice, "xp help 2");
        assertEquals("----------------[XPecon Help 2/2]-----------------", said(alice).get(0));
        type(alice, "xp help");
        // With no page number, help shows page 1.
        assertEquals("----------------[XPecon Help 1/2]-----------------", said(alice).get(0));
        type(alice, "xp nonsense");
        assertEquals(asList("For Usage: /xp help"), said(alice));
    }

    @Test
    public void purchaseIsStampedSavedAndDeleted() throws Exception {
        Purchase purchase = new Purchase();
        purchase.setBuyer(alice);
        purchase.setSellerName("Bob");
        purchase.setDescr("bottles");
        long before = System.currentTimeMillis();
        // setTime stamps the current time in milliseconds, so the stamp falls between the two
        // clock readings.
        purchase.setTime();
        assertTrue(purchase.getTimestmp() >= before && purchase.getTimestmp() <= System.currentTimeMillis());
        // getTime gives the stamp as text to the second in the default time zone, so both sides
        // are compared in whole seconds.
        assertEquals(purchase.getTimestmp() / 1000, new SimpleDateFormat("EEE MMM dd, yyyy 'at' HH:mm:ss").parse(purchase.getTime()).getTime() / 1000);
        plugin.getDatabase().save(purchase);
        assertEquals(1, plugin.getDatabase().find(Purchase.class).findRowCount());
        assertEquals(1, purchase.deleteRow());
        assertEquals(0, plugin.getDatabase().find(Purchase.class).findRowCount());
    }

    @Test
    public void giveRefusalsLeaveBalances() {
        // Each line is refused with one message: a missing amount or recipient, a non-number, an
        // unknown account, zero, or more than Alice's 500 orbs.
        String[][] refusals = {{"xp give", "No ammount specified."}, {"xp give ten Bob", "For Usage: /xp help"},
            {"xp give 10", "No recipient specified."}, {"xp give 10 Nobody", "Account does not exist!"},
            {"xp give 0 Bob", "Negative numbers dont work that way."}, {"xp give 501 Bob", "You do not have enough orbs for that!"}};
        for (String[] refusal : refusals) {
            type(alice, refusal[0]);
            // The command line is the assertion message, so a failure names its case.
            assertEquals(refusal[0], asList(refusal[1]), said(alice));
        }
        assertEquals(10.0, balance("Alice"), 0);
        assertEquals(10.0, balance("Bob"), 0);
    }

    @Test
    public void refusedOrMalformedCommandsChangeNothing() {
        // A player who is not op gets the same refusal for mod, delete, reset and another player's
        // info.
        for (String line : new String[] {"xp mod 50", "xp delete Bob", "xp reset 1", "xp info Bob"}) {
            type(alice, line);
            assertEquals(line, asList("No puny 'player' tells me what to do!"), said(alice));
        }
        // Calls the executor directly with null arguments, which a typed line never gives; it must
        // still answer with the usage line.
        server.getPluginCommand("xp").execute(alice, "xp", null);
        assertEquals(asList("For Usage: /xp help"), said(alice));
        // An uneven balance, compared exactly, shows that the refused mod leaves it untouched.
        Account.getAccount("Bob").updateBalance(10.011);
        alice.setOp(true);
        type(alice, "xp mod abc Bob");
        assertEquals(asList("For Usage: /xp help"), said(alice));
        assertEquals(10.011, balance("Bob"), 0);
    }
}
