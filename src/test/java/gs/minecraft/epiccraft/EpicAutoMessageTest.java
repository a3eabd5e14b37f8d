/*
 * Drives the plug-in end to end: each test hands console lines to run, which replays them through
 * ConsoleServer with System.out captured, and the assertions search the captured text for the
 * exact lines players and the console got. config.yml lives under the working directory and
 * outlasts one run, so a test needing other settings calls run() once to get the file written,
 * edits it with config(...), then runs again. cleanServer deletes that folder and empties the
 * static EpicAutoMessage.ingame before each test, so nothing carries over between tests. Time
 * moves only through "wait N" lines, which tick the scheduler 20 times per second.
 */
package gs.minecraft.epiccraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.ConsoleServer;
import org.junit.Before;
import org.junit.Test;

/** Each test plays console lines on the stand-in server, in target/server (Surefire's working directory). */
public class EpicAutoMessageTest {
	/**
	 * Relative to the working directory; it only meets the file the plug-in writes when plugin.yml
	 * names the plug-in EpicAutoMessager, since JavaPlugin keeps config.yml under plugins/NAME.
	 */
	private static final Path CONFIG = Paths.get("plugins/EpicAutoMessager/config.yml");
	/** The default prefix as players see it. */
	private static final String P = "§7[§e!§7] §f";
	/**
	 * Words after the name on a join line become the player's permissions, so "join " + EDIT
	 * brings in a player allowed to edit.
	 */
	private static final String EDIT = "Alice epicautomessager.edit";

	@Before
	public void cleanServer() throws IOException {
		// Files.walk throws when its start does not exist, as on the first test of a clean build.
		if (new File("plugins").exists()){
			try (Stream<Path> files = Files.walk(Paths.get("plugins"))){
				// Reverse order puts the deepest paths first, so each folder is already empty when
				// File.delete reaches it.
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
		// The set is static and so outlives a run within the same JVM.
		EpicAutoMessage.ingame.clear();
	}

	/** Starts the server and plays the lines; a line "config KEY: VALUE" sets that line of config.yml by hand. */
	private static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush and UTF-8 keep every printed line, § included, in the buffer, which is read
		// back with the same charset.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// Overriding readLine applies each "config " line only when ConsoleServer asks for the
			// next line, so the edit lands after every earlier line has run and the server never
			// sees that line; the loop handles several in a row.
			ConsoleServer.run(new BufferedReader(new StringReader(String.join("\n", lines))){
				@Override
				public String readLine() throws IOException {
					String line = super.readLine();
					while (line != null && line.startsWith("config ")){
						config(line.substring(7));
						line = super.readLine();
					}
					return line;
				}
			});
		} finally {
			// Restored in finally so a throwing run does not swallow the output of later tests.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	private static void config(String keyValue) throws IOException {
		// The key runs through the first colon: "cooldown: 5" gives "cooldown:", so a line
		// "autosave: x" is replaced while "autosaveseconds: 5" is not. A key missing from the file
		// adds nothing, and text without a colon gives the empty key, which replaces every line.
		String key = keyValue.substring(0, keyValue.indexOf(':') + 1);
		Files.write(CONFIG, Files.readAllLines(CONFIG).stream().map(l -> l.startsWith(key) ? keyValue : l).collect(Collectors.toList()));
	}

	private static String config() throws IOException {
		// The leading newline lets tests anchor a key to a line start with "\nkey:", the first
		// line included.
		return "\n" + new String(Files.readAllBytes(CONFIG), "UTF-8");
	}

	private static int count(String out, String part){
		// Limit -1 keeps trailing empty pieces, so pieces minus one counts the hits: "ab ab" split
		// on "ab" gives "", " ", "" and so 2. Pattern.quote makes characters such as [ and |
		// literal.
		return out.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void firstStartWritesConfigAndALaterStartUsesTheExistingOne() throws Exception {
		String out = run();
		assertTrue(out, out.contains("Current number of messages: 3\n") && out.contains("Pluginversion: 1.0\n"));
		for (String key : new String[] {"prefix", "cooldown", "autosave", "autosaveseconds", "AutoSavingLinesBeforeSaving", "AutoSavingLinesAfterSaving",
				"removeallentitiesonautosave", "soundonmessage", "messagereceiveperm", "AutoMessages"}){
			assertTrue(key, config().contains("\n" + key + ":"));
		}
		List<String> own = Arrays.asList("cooldown: 60", "prefix: ''", "AutoMessages:", "- only one");
		// A file holding only four keys and an empty prefix; the last assertion expects the second
		// start to leave it as written rather than fill in the rest.
		Files.write(CONFIG, own);
		out = run("join Alice", "wait 1");
		assertTrue(out, out.contains("Current number of messages: 1\n") && out.contains("Alice: §fonly one\n"));
		assertEquals(own, Files.readAllLines(CONFIG));
	}

	@Test
	public void metricsStartWithThePlugin() throws Exception {
		assertTrue(run().contains("[Metrics] started"));
	}

	@Test
	public void onlyPlayersInGameGetMessagesAndTurnsWithNobodyAreSkipped() throws Exception {
		// Across these 241 seconds only the §c message may show up, and it must reach the player
		// while in game.
		String out = run("wait 1", "join Alice", "wait 120", "quit Alice", "wait 120");
		assertFalse(out, out.contains("§6Thanks") || out.contains("§9Testmessage") || out.contains("CLICK"));
		assertTrue(out, out.contains("Alice: " + P + "§cPlugin by examplemaker\n"));
	}

	@Test
	public void messagesRotateWithPrefixColoursAndIndentedLines() throws Exception {
		// The %n is expected to start a second line, sent indented by four spaces; the trailing
		// space comes with the stored text, as in addStoresTheMessage.
		String out = run("join " + EDIT, "Alice /eam add &aHello%nsecond line", "wait 481");
		assertTrue(out, out.contains("Alice: " + P + "§aHello\nAlice:     second line \n"));
		assertEquals(out, 2, count(out, "Alice: " + P + "§6Thanks for choosing this plugin.\n"));
	}

	@Test
	public void soundOnMessage() throws Exception {
		run();
		config("soundonmessage: true");
		String out = run("join Alice", "wait 1");
		assertTrue(out, out.contains("Alice: " + P + "§6Thanks") && out.contains("Alice hears CLICK"));
		// Turned on by the flag mid-cycle, each click still comes with a message.
		out = run("join " + EDIT, "Alice /eam flag soundonmessage false", "Alice /eam cooldown 5", "wait 2",
				"Alice /eam flag soundonmessage true", "wait 12");
		// The flag goes off, then on again two seconds into a 5-second cooldown, and three clicks
		// are expected in the twelve seconds after.
		assertEquals(3, count(out, "Alice hears CLICK"));
		// Every click line must directly follow a prefixed message line, so a sound never comes
		// alone.
		String[] lines = out.split("\n");
		for (int i = 1; i < lines.length; i++){
			assertTrue(lines[i - 1], !lines[i].equals("Alice hears CLICK") || lines[i - 1].startsWith("Alice: " + P));
		}
	}

	@Test
	public void autosaveBroadcastsSavesAndRemovesMobs() throws Exception {
		run();
		config("autosave: true");
		config("autosaveseconds: 5");
		config("removeallentitiesonautosave: true");
		// With autosaveseconds 5, four seconds must pass without a save and five must bring one.
		String out = run("join Alice", "spawn 2", "wait 4");
		assertFalse(out, out.contains("saved"));
		out = run("join Alice", "spawn 2", "wait 5");
		// "3 entities" counts the player and the two mobs; the removals must come after the world
		// save and before the closing broadcast.
		String[] order = {"Alice: §4§lSaving world an player data!", "Player data saved", "world saved with 3 entities", "mob1 removed", "mob2 removed", "Alice: §2§lF§ainished saving!"};
		for (int i = 1; i < order.length; i++){
			// indexOf must find each step, in this order; a missing later step gives -1 and fails
			// the check.
			assertTrue(out, out.indexOf(order[i - 1]) >= 0 && out.indexOf(order[i - 1]) < out.indexOf(order[i]));
		}
		// Only the mobs are expected to go; the player stays.
		assertFalse(out, out.contains("Alice removed"));
		config("removeallentitiesonautosave: false");
		// No one joins, so the world holds just the two new mobs.
		out = run("spawn 2", "wait 5");
		assertTrue(out, out.contains("world saved with 2 entities") && !out.contains("removed"));
	}

	@Test
	public void eamShowsHelpAndRefusesOthers() throws Exception {
		// A line starting with "/" comes from the console; Bob types the alias, which
		// ConsoleServer maps back to the plugin.yml name.
		String out = run("join " + EDIT, "join Bob", "Alice /eam", "Bob /epicautomessager", "/eam list", "Alice /eam foo");
		assertTrue(out, out.contains("Alice: §7§l/§aeam list §8| §bList the messages.\n"));
		assertTrue(out, out.contains("Bob hears VILLAGER_IDLE\nBob: §4Error§7: §cNo permissions!\n"));
		assertTrue(out, out.contains("[EpicAutoMessage] Please only use this command ingame!\n"));
		assertTrue(out, out.contains("Alice: §4Error: §cArgument error.\n"));
	}

	@Test
	public void listNumbersTheMessagesFromOne() throws Exception {
		String out = run("join " + EDIT, "Alice /eam list");
		assertTrue(out, out.contains("Alice: §6§l[§fEAM§6§l] §7[§e§l1§7] §f§6Thanks for choosing this plugin.\n"));
		assertTrue(out, out.contains("Alice: §6§l[§fEAM§6§l] §7[§e§l3§7] §f§9Testmessage\n"));
	}

	@Test
	public void addStoresTheMessage() throws Exception {
		String out = run("join " + EDIT, "Alice /eam add &aHi there", "Alice /eam list");
		// The stored text keeps its & code and ends in a space, and the list shows it fourth after
		// the three defaults.
		assertTrue(out, out.contains("Alice: §6§l[§fEAM§6§l] §7[§e§l4§7] §f§aHi there \n"));
		assertTrue(config().contains("- '&aHi there '\n"));
	}

	@Test
	public void removeTakesAMessageOutAndRefusesBadIds() throws Exception {
		// After the first removal the list renumbers from 1; "remove 3" then asks past the two
		// left, two more removals empty the list, and the last call meets none.
		String out = run("join " + EDIT, "Alice /eam remove 1", "Alice /eam list", "Alice /eam remove x", "Alice /eam remove 3",
				"Alice /eam remove 1", "Alice /eam remove 1", "Alice /eam remove 1");
		assertTrue(out, out.contains("Alice: §6Removed AutoMessage§7: §f§6Thanks for choosing this plugin.\n"));
		assertTrue(out, out.contains("Alice: §6§l[§fEAM§6§l] §7[§e§l1§7] §f§cPlugin by examplemaker\n"));
		assertTrue(out, out.contains("Alice: §4Error: §cThe argument isn't a number!\n"));
		assertTrue(out, out.contains("Alice: §4Error§7: §cIs it possible that the MessageID doesn't exist?\n"));
		assertTrue(out, out.contains("Alice: §4Error§7: §cNo messages exist at the moment.\n"));
		// SnakeYAML dumps an empty list as [] even in block style.
		assertTrue(config().contains("\nAutoMessages: []\n"));
	}

	@Test
	public void cooldownSetsTheTimeBetweenMessages() throws Exception {
		// "cooldown x" is refused and leaves 5 stored.
		String out = run("join " + EDIT, "wait 1", "Alice /eam cooldown 5", "Alice /eam cooldown x", "wait 11");
		assertEquals(out, 4, count(out, "Alice: " + P));
		assertTrue(out, out.contains("Alice: §4Error: §cThe argument isn't a number.\n"));
		assertTrue(config().contains("\ncooldown: 5\n"));
	}

	@Test
	public void prefixIsStoredAndUsed() throws Exception {
		String out = run("join " + EDIT, "Alice /eam prefix &c>>", "wait 1");
		// The prefix is stored with a trailing space and its & left raw in the file, while chat
		// shows it as §.
		assertTrue(out, out.contains("Alice: §aThe prefix was set to §e§c>> §7!\n") && out.contains("Alice: §c>> §f§6Thanks"));
		assertTrue(config().contains("\nprefix: '&c>> '\n"));
	}

	@Test
	public void spontanSendsAMessageNow() throws Exception {
		run();
		config("soundonmessage: true");
		// Bob holds no permission yet is expected to get spontan 3; spontan 9 names no message,
		// and after three removals spontan 1 finds an empty list.
		String out = run("join " + EDIT, "join Bob", "Alice /eam spontan 3", "Alice /eam spontan 9",
				"Alice /eam remove 1", "Alice /eam remove 1", "Alice /eam remove 1", "Alice /eam spontan 1");
		assertTrue(out, out.contains("Bob: " + P + "§9Testmessage\n") && out.contains("Bob hears CLICK"));
		assertTrue(out, out.contains("Alice: §4Error§7: §cIs it possible that the MessageID doesn't exist?\n"));
		assertTrue(out, out.contains("Alice: §4Error§7: §cAt the moment, there aren't any messages.\n"));
	}

	@Test
	public void reloadReadsTheEditedConfigAndRestartsTheTimers() throws Exception {
		run();
		// These lines rewrite the file mid-run; reload must pick them up, and wait 6 covers one
		// 5-second cooldown.
		String out = run("join " + EDIT, "config cooldown: 5", "config prefix: '&b* '", "Alice /eam reload", "wait 6");
		assertTrue(out, out.contains("Alice: §aConfig.yml has been successfully reloaded!\n"));
		assertTrue(out, out.contains("Alice: §b* §f§cPlugin by examplemaker\n"));
	}

	@Test
	public void flagsAreStoredAndTakeEffect() throws Exception {
		// Only Carol holds epicautomessager.receive; with messageperm on she gets messages and Bob
		// does not, yet Bob still hears the click.
		String out = run("join " + EDIT, "join Bob", "join Carol epicautomessager.receive", "Alice /eam flag soundonmessage true",
				"Alice /eam flag messageperm true", "Alice /eam flag autosaving true", "wait 300");
		assertTrue(out, out.contains("Carol: " + P) && !out.contains("Bob: " + P) && out.contains("Bob hears CLICK") && out.contains("world saved"));
		// Flag names differ from the keys: messageperm is stored as messagereceiveperm and
		// autosaving as autosave.
		assertTrue(config().contains("\nsoundonmessage: true\n") && config().contains("\nmessagereceiveperm: true\n") && config().contains("\nautosave: true\n"));
		// Turns the flags off, then tries a bare flag, an unknown flag and a value other than true
		// or false.
		out = run("join " + EDIT, "join Bob", "Alice /eam flag soundonmessage false", "Alice /eam flag messageperm false",
				"Alice /eam flag autosaving false", "Alice /eam flag", "Alice /eam flag foo true", "Alice /eam flag messageperm maybe", "wait 300");
		assertTrue(out, out.contains("Bob: " + P) && !out.contains("CLICK") && !out.contains("saved"));
		assertTrue(out, out.contains("Alice: §7/§eeam flag §7<§6flag§7> <§6option§7>\n") && out.contains("Alice: §4Error§7: §cUnknown flag!\n"));
		assertTrue(out, out.contains("Alice: §4Error§7: §cOnly avaible as options for the flags are §etrue§c and §efalse§c!\n"));
	}

	@Test
	public void placingAnEamSign() throws Exception {
		// Text after "sign" splits on | into four sign lines, so "[EAM]|spontan|2|" gives [EAM],
		// spontan, 2 and an empty fourth line.
		String out = run("join Alice eam.signplace", "join Bob", "Alice sign [EAM]|spontan|2|", "Alice sign [EAM]|foo|2|",
				"Alice sign [EAM]|spontan|x|", "Bob sign [EAM]|spontan|2|");
		assertTrue(out, out.contains("Alice placed a sign: §6§l[§fEAM§6§l]|§eSpontan|2|\n"));
		// A refused sign breaks at once, so ConsoleServer prints no "placed a sign" line for it.
		String broken = "\nThe sign breaks and drops as an item\n";
		assertTrue(out, out.contains("Alice: §4Error§7: §cInvalid option." + broken + "Alice sees STEP_SOUND\n"));
		assertTrue(out, out.contains("Alice: §4Error§7: §cInvalid MessageID." + broken));
		assertTrue(out, out.contains("Bob: §4Error§7: §cYou don't have permissions to do that." + broken));
	}

	@Test
	public void usingAnEamSign() throws Exception {
		// Bob lacks epicautomessager.signuse, and the last click hits the broken sign's block, now
		// a plain BlockState, which the listener must take without throwing.
		String out = run("join Alice eam.signplace epicautomessager.signuse", "join Bob", "Alice sign [EAM]|spontan|2|", "Alice click", "Bob click",
				"Alice sign [EAM]|spontan|x|", "Alice click");
		assertTrue(out, out.contains("Bob: " + P + "§cPlugin by examplemaker\n"));
		// Alice's one good click reaches both players, giving these two lines.
		assertEquals(out, 2, count(out, "§cPlugin by examplemaker"));
		assertFalse(out, out.contains("Could not pass"));
		assertTrue(out, out.contains("Bob: §4Error§7: §cYou don't have permissions to do this.\n"));
	}
}
