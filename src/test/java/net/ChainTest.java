/*
 * Checks the plug-in only through what it prints: each test feeds text lines to StandInServer.play
 * and compares the captured standard output. Every test starts with A at x 0 and B at x 10 in
 * world w.
 */
package net;

import static org.junit.Assert.*;

import java.io.*;

import org.junit.*;

import server.StandInServer;

public class ChainTest {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // From here on, everything that players, worlds and the console print lands in bytes.
        System.setOut(new PrintStream(bytes));
        server = new StandInServer();
        play("join A w 0 64 0", "join B w 10 64 0");
    }

    private String play(String... lines) throws Exception {
        bytes.reset();
        for (String line : lines) {
            server.play(line);
        }
        return bytes.toString();
    }

    @Test
    public void leashLinksEachPlayerToTheNextInARingOnce() throws Exception {
        // The console gets the usage text with the label filled in, which PluginCommand sends when
        // onCommand returns false.
        assertEquals("[console] /leash\n", play("console /leash"));
        String out = play("join C w 20 64 0", "A /leash");
        assertTrue(out.contains("[A] You are leashed to B!\n[B] You are leashed to A!\n[B] You are leashed to C!"));
        assertTrue(out.endsWith("[C] You are leashed to A!\n[A] You are leashed to C!\n"));
        assertEquals("[B] Game is already started.\n", play("B /chain:leash"));
    }

    @Test
    public void unleashStopsTheGameForEveryone() throws Exception {
        assertEquals("[A] Game is not started.\n", play("A /unleash"));
        play("A /leash");
        assertEquals("[A] Game stopped. You are no longer leashed.\n[B] Game stopped. You are no longer leashed.\n", play("B /chain:unleash"));
        assertEquals("", play("move A 20 64 0"));
    }

    @Test
    public void moveDragsThePartnerToThreeBlocksInTheSameWorld() throws Exception {
        play("join C nether 10 64 0", "A /leash");
        String out = play("move A 20 64 0");
        // B, 10 blocks behind A, is put 3 blocks short of A's new x of 20, at 17. The 51 CRIT
        // lines run from 10 to 17, raised by 0.5.
        assertTrue(out.startsWith("B teleported to 17.00 64.00 0.00\nCRIT at 10.00 64.50 0.00\n"));
        assertTrue(out.endsWith("CRIT at 17.00 64.50 0.00\n"));
        assertEquals(51, out.split("CRIT").length - 1);
        assertEquals("", play("move A 17 64 3", "move B 100 64 0"));
    }

    @Test
    public void everySecondPairsMoreThan500BlocksApartMeetAtTheirMidpoint() throws Exception {
        play("join C nether 0 64 0", "join D nether 501 64 0", "A /leash", "move B 500 64 0");
        // C and D are 501 apart, so both go to (0 + 501) / 2 = 250.5, while A and B, 500 apart,
        // are not moved.
        assertEquals("C teleported to 250.50 64.00 0.00\nD teleported to 250.50 64.00 0.00\n", play("tick 1"));
        assertEquals("", play("move D 1000 64 0", "tick 19"));
        // Twenty ticks after the first run, the pull fires again: (250.5 + 1000) / 2 = 625.25.
        assertTrue(play("tick 1").contains("D teleported to 625.25"));
    }

    @Test
    public void stopEndsTheGame() throws Exception {
        play("A /leash", "stop");
        assertEquals("", play("move A 20 64 0"));
    }
}
