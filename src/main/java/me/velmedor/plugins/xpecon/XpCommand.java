/*
 * Runs the /xp command. The first argument, matched ignoring case, picks one of info, give, mod,
 * delete, reset or help, and each branch checks its arguments and, for mod, delete and reset, that
 * the sender is an op. Problems are reported through the numbered messages in error. Amounts in
 * give and mod are orbs applied with Account.setOrbs, which updates the database at once. Delete
 * and reset run only when the same command comes twice: the first call stores a pending entry in
 * the plugin's confirmation map under the sender's name, and a delayed task clears it after 300
 * ticks.
 */
package me.velmedor.plugins.xpecon;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class XpCommand implements CommandExecutor {

    private XpEcon plugin; // reference to the main plugin class, for use everywhere.

    public XpCommand(XpEcon plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true on every path, errors included, so problems reach the sender only through the
     * messages sent here.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {


        if (args == null || args.length == 0) {
            error(sender, 1);

        } else if ("info".equalsIgnoreCase(args[0])) {

            // A non-op who names a player gets the permission message alone.
            Account account = null;
            // Without a name the sender's own account is shown; an op may name any player, matched
            // by Account.getAccount ignoring case.
            if (args.length == 1) {
                account = Account.getAccount(sender.getName());
            } else if (sender.isOp()) {
                account = Account.getAccount(args[1]);
            } else {
                error(sender, 2);
                return true;
            }
            if (account == null) {
                error(sender, 3);
            } else {
                plugin.getServer().getPlayer(account.getPlayerName());
                sender.sendMessage(ChatColor.GOLD + "XP Info [" + account.getPlayerName() + "]");
                // The balance is printed as stored, in levels, so 510 orbs show as 10.2.
                sender.sendMessage(ChatColor.GOLD + "Balance: " + Double.toString(account.getBalance()));

            }

        } else if ("give".equalsIgnoreCase(args[0])) {
            int amount;

            // Checks run in this order: amount given, amount an integer, receiver named, receiver
            // and giver accounts found, amount positive, enough orbs. The first check that fails
            // ends the command.
            if (args.length == 1) {
                error(sender, 4);
                return true;
            }
            try {
                amount = Integer.parseInt(args[1]);
            } catch (NumberFormatException ex) {
                error(sender, 1);
                return true;
            }
            Account reciever;
            if (args.length == 2) {
                error(sender, 5);
                return true;
            }
            try {
                reciever = Account.getAccount(args[2]);
            } catch (NumberFormatException ex) {
                error(sender, 3);
                return true;
            }
            if (reciever == null) {
                error(sender, 3);
                return true;
            }

            Account giver;
            try {
                giver = Account.getAccount(sender.getName());
            } catch (NumberFormatException ex) {
                error(sender, 3);
                return true;
            }
            if (giver == null) {
                error(sender, 3);
                return true;
            }

            // Because this check follows the account lookups, a negative amount to a name with no
            // account reports the missing account instead.
            if (amount <= 0) {
                error(sender, 6);
                return true;
            }

            // Compares whole orbs: a giver at 1.03 levels holds 51 orbs and can give 51 but not
            // 52.
            if (giver.getOrbs() < amount) {
                error(sender, 7);
                return true;
            }

            // The receiver is credited before the giver is debited, each with its own database
            // update; the giver is read again in between, as it may be the receiver.
            reciever.setOrbs(reciever.getOrbs() + amount);
            giver = Account.getAccount(sender.getName());
            giver.setOrbs(giver.getOrbs() - amount);
            sender.sendMessage(ChatColor.GOLD + "Gave " + Integer.toString(amount) + " orbs to " + reciever.getPlayerName());
            // getPlayer gives null when the receiver is offline, so only a connected receiver gets
            // the message.
            Player recipient = reciever.getPlayer();
            if (recipient != null) {
                recipient.sendMessage(ChatColor.GOLD + giver.getPlayerName() + " gave you " + Integer.toString(amount) + " orbs!");
            }

        } else if ("mod".equalsIgnoreCase(args[0])) {
            if (!sender.isOp()) {
                error(sender, 2);
                return true;
            }

            // A number that fails to parse reports usage and changes nothing.
            int amount = 0;

            if (args.length == 1) {
                error(sender, 4);
                return true;
            } else {
                try {
                    amount = Integer.parseInt(args[1]);
                } catch (NumberFormatException ex) {
                    error(sender, 1);
                    return true;
                }
                Account account;
                if (args.length == 2) {
                    // With only an amount given, an op changes their own account.
                    account = Account.getAccount(sender.getName());
                } else {
                    account = Account.getAccount(args[2]);
                }

                if (account == null) {
                    error(sender, 3);
                    return true;
                }

                // The amount may be negative, which takes orbs; the "Took" messages show how many,
                // without the minus sign.
                account.setOrbs(account.getOrbs() + amount);
                Player target = account.getPlayer();
                // An amount of zero still rewrites the balance, rounded down to whole orbs, but
                // sends no message.
                if (amount > 0) {
                    sender.sendMessage(ChatColor.GOLD + "Gave " + Integer.toString(amount) + " orbs to " + account.getPlayerName());
                    if (target != null) {
                        target.sendMessage(ChatColor.GOLD + Integer.toString(amount) + " orbs spontaneously appeared in your account!");
                    }
                }
                if (amount < 0) {
                    sender.sendMessage(ChatColor.GOLD + "Took " + Integer.toString(-amount) + " orbs from " + account.getPlayerName());
                    if (target != null) {
                        target.sendMessage(ChatColor.GOLD + Integer.toString(-amount) + " orbs spontaneously disappeared from your account!");
                    }
                }
            }

        } else if ("delete".equalsIgnoreCase(args[0])) {
            if (!sender.isOp()) {
                error(sender, 2);
                return true;
            } else {

                Account account;

                // A missing name is reported as a missing account.
                if (args.length == 1) {
                    error(sender, 3);
                    return true;
                } else {
                    account = Account.getAccount(args[1]);

                }
                if (account == null) {
                    error(sender, 3);
                    return true;

                } else if (!plugin.confirmation.containsKey(sender.getName())) {

                    // The entry is DELETE- plus the account's stored name, so running the same
                    // command again before the timeout finds this value and deletes.
                    plugin.confirmation.put(sender.getName(), "DELETE-" + account.getPlayerName());

                    sender.sendMessage(ChatColor.GOLD + "Are you sure you want to delete " + account.getPlayerName() + "'s XP account?");
                    sender.sendMessage(ChatColor.GOLD + "Re-execute command to confirm.");

                    // 300 ticks is 15 seconds at the usual 20 ticks per second. The task keeps the
                    // sender and account so it removes only the exact entry it was set for.
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {

                            // This clears the sender's pending entry only while it is still
                            // this action, not one set for another action since.
                            if (plugin.confirmation.remove(sender.getName(), "DELETE-" + account.getPlayerName())) {
                                sender.sendMessage(ChatColor.GOLD + "Time expired for deleting " + account.getPlayerName() + "'s account!");
                            }
                        }
                    }, 300L);

                } else if (plugin.confirmation.get(sender.getName()).equals("DELETE-" + account.getPlayerName())) {
                    // Clearing the entry after the row is removed also means the expiry task
                    // already scheduled finds nothing and sends no message.
                    account.deleteRow();
                    sender.sendMessage(ChatColor.GOLD + account.getPlayerName() + "'s XP account was deleted!");
                    plugin.confirmation.remove(sender.getName());

                } else {
                    // A pending entry for another action or another account is replaced here, so
                    // the older task no longer matches and that request ends without an expiry
                    // message.
                    plugin.confirmation.put(sender.getName(), "DELETE-" + account.getPlayerName());

                    sender.sendMessage(ChatColor.GOLD + "Are you sure you want to delete " + account.getPlayerName() + "'s XP account?");
                    sender.sendMessage(ChatColor.GOLD + "Re-execute command to confirm.");

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {

                            if (plugin.confirmation.remove(sender.getName(), "DELETE-" + account.getPlayerName())) {
                                sender.sendMessage(ChatColor.GOLD + "Time expired for deleting " + account.getPlayerName() + "'s account!");
                            }
                        }
                    }, 300L);

                }

            }

        } else if ("reset".equalsIgnoreCase(args[0])) {
            if (!sender.isOp()) {
                error(sender, 2);
                return true;
            } else {

                // The amount is written as every account's balance in levels, so the default 10.0
                // matches the 500 orbs a new account starts with.
                double amount = 10.0;

                // With no amount given, the default 10.0 goes through the same confirmation.
                if (args.length == 1) {
                    amount = 10.0;
                } else {
                    try {
                        amount = Double.parseDouble(args[1]);
                    } catch (NumberFormatException ex) {
                        error(sender, 1);
                        return true;
                    }
                }
                // Double.toString gives one form of the number, so /xp reset 10 followed by /xp
                // reset 10.0 both make RESET-10.0, and the second confirms the first.
                String pending = "RESET-" + Double.toString(amount);
                if (!plugin.confirmation.containsKey(sender.getName())) {

                    plugin.confirmation.put(sender.getName(), "RESET-" + Double.toString(amount));

                    sender.sendMessage(ChatColor.GOLD + "Are you sure you want to reset all XP accounts to " + Double.toString(amount) + "?");
                    sender.sendMessage(ChatColor.GOLD + "Re-execute command to confirm.");

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {

                            if (plugin.confirmation.remove(sender.getName(), pending)) {
                                sender.sendMessage(ChatColor.GOLD + "Time expired for resetting all XP accounts!");
                            }
                        }
                    }, 300L);

                } else if (plugin.confirmation.get(sender.getName()).equals("RESET-" + Double.toString(amount))) {
                    // resetAll sets the balance of every row with a single update.
                    Account.resetAll(amount);
                    sender.sendMessage(ChatColor.GOLD + "All XP accounts were reset!");
                    plugin.confirmation.remove(sender.getName());

                } else {
                    plugin.confirmation.put(sender.getName(), "RESET-" + Double.toString(amount));

                    sender.sendMessage(ChatColor.GOLD + "Are you sure you want to reset all XP accounts to " + Double.toString(amount) + "?");
                    sender.sendMessage(ChatColor.GOLD + "Re-execute command to confirm.");

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                        public void run() {

                            if (plugin.confirmation.remove(sender.getName(), pending)) {
                                sender.sendMessage(ChatColor.GOLD + "Time expired for resetting all XP accounts!");
                            }
                        }
                    }, 300L);

                }

            }

        } else if ("help".equalsIgnoreCase(args[0])) {

            // The page stays 0 when the second argument is missing or not a number, and anything
            // outside 1 to 2 shows page 1; /xp help 2 lists the op commands.
            int page = 0;

            try {
                page = Integer.parseInt(args[1]);

            } catch (NumberFormatException ex) {
            } catch (ArrayIndexOutOfBoundsException ex) {
            }

            if (page >= 1 && page <= 2) {

                usage(sender, page);

            } else {

                usage(sender, 1);

            }

        } else {
            error(sender, 1);
        }

        return true;
    }

    /**
     * Each number from 1 to 7 sends one fixed message; any other number sends nothing.
     */
    private void error(CommandSender send, int num) {
        if (num == 1) {
            send.sendMessage(ChatColor.RED + "For Usage: /xp help");
        }
        if (num == 2) {
            send.sendMessage(ChatColor.LIGHT_PURPLE + "No puny 'player' tells me what to do!");
        }
        if (num == 3) {
            send.sendMessage(ChatColor.RED + "Account does not exist!");
        }
        if (num == 4) {
            send.sendMessage(ChatColor.RED + "No ammount specified.");
        }
        if (num == 5) {
            send.sendMessage(ChatColor.RED + "No recipient specified.");
        }
        if (num == 6) {
            send.sendMessage(ChatColor.RED + "Negative numbers dont work that way.");
        }
        if (num == 7) {
            send.sendMessage(ChatColor.RED + "You do not have enough orbs for that!");
        }
    }

    /**
     * Page 1 lists the user commands and page 2 the op-only ones; any other number prints nothing.
     */
    private void usage(CommandSender send, int num) {
        if (num == 1) {
            send.sendMessage(ChatColor.AQUA + "----------------[XPecon Help 1/2]-----------------");
            send.sendMessage(ChatColor.AQUA + "                       User Commands:");
            send.sendMessage(ChatColor.AQUA + "/xp info [player] : See player's XP stats.");
            send.sendMessage(ChatColor.AQUA + "/xp give <orbs> <player> : Gives orbs to another player.");
        }
        if (num == 2) {
            send.sendMessage(ChatColor.AQUA + "----------------[XPecon Help 2/2]-----------------");
            send.sendMessage(ChatColor.AQUA + "                       Mod Commands:");
            send.sendMessage(ChatColor.AQUA + "/xp mod <orbs> [player] : Modifies a player's blance.");
            send.sendMessage(ChatColor.AQUA + "/xp delete <name> : Removes account by name.");
            send.sendMessage(ChatColor.AQUA + "/xp reset [orbs] : Resets all balances.");
        }
    }
}
