/*
 * Checks Smalfun's helpers and the encodings peers must agree on, each test feeding fixed input
 * and comparing with worked values: IPv4 mask, broadcast and range arithmetic, uid-row cleanup,
 * account hashing, user sorting, packet and file-header encryption, and UTF-8 output.
 */
package com.norbevo.softroslanmessenger.other;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessOnlineMsg;
import com.norbevo.softroslanmessenger.other.utils.UTF8;
import com.norbevo.softroslanmessenger.presentation.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The rules in Smalfun that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SmalfunTest {

    private static InetAddress ip(String s) throws Exception {
        return InetAddress.getByName(s);
    }

    @Test
    public void netMaskBroadcastAndRangeMath() throws Exception {
        // A prefix of 24 sets the top 24 bits: three 255 octets, then 0.
        assertEquals(ip("255.255.255.0"), Smalfun.getIPv4LocalNetMask(ip("10.201.0.1"), 24));
        // a "address/mask" entry of the network settings becomes its broadcast address
        assertEquals(ip("10.0.255.255"), Smalfun.getMyBroadcastAddress(ip("10.0.5.7"), ip("255.255.0.0")));
        // a "first-last" entry: both ends included, in either order, across an octet
        assertEquals(Arrays.asList(ip("10.0.0.254"), ip("10.0.0.255"), ip("10.0.1.0"), ip("10.0.1.1")),
                Smalfun.getIpRange(ip("10.0.1.1"), ip("10.0.0.254")));
    }

    @Test
    public void uidRowDropsBlanksAndRepeatsKeepingOrder() {
        // The space is trimmed, the empty entry dropped and the second "a" removed, while first
        // occurrences keep their place.
        assertEquals("a,b,c", Smalfun.removeDuplicateFromuidRow("a, b,a,,c"));
    }

    @Test
    public void messageTextSurvivesPacketEncryptionAndSplitting() {
        SLMConfiguration config = ((App) RuntimeEnvironment.getApplication()).getConfig();
        config.setUserID("C160F8CC69A4F0BF2B0362752353D060");
        // Cyrillic, the ¦ separator, a pipe and a surrogate-pair emoji must all come back intact
        // in field 8.
        String text = "Привет ¦ Ц | \uD83D\uDE00 ok";
        byte[] packet = new MessOnlineMsg(config, "alice", text, "10.201.0.1", "00-00").getOutput();
        NewAESImpl aes = new NewAESImpl(config.encoding);
        // Decoding the ciphertext as US-ASCII relies on the encrypted form being plain ASCII
        // bytes.
        List<String> fields = aes.newDecrypt(new String(aes.newEncrypt(packet), StandardCharsets.US_ASCII));
        assertEquals(9, fields.size());
        assertEquals("C160F8CC69A4F0BF2B0362752353D060", fields.get(5));
        assertEquals("alice", fields.get(7));
        assertEquals(text, fields.get(8));
    }

    @Test
    public void utf8EncodesCharactersFromU8000WithAThreeByteLead() {
        byte[] out = new byte[4];
        // 0xD55C split 4-6-6 under lead 1110 and continuation 10 gives ED 95 9C; the returned 4
        // counts those three bytes plus the trailing zero.
        assertEquals(4, UTF8.unicodeToUtf8(out, out.length, new short[]{(short) '\uD55C'}, 1));
        assertArrayEquals(new byte[]{(byte) 0xED, (byte) 0x95, (byte) 0x9C, 0}, out);
    }

    @Test
    public void fileTransferHeaderFieldsReadBackWithDecrypt() throws Exception {
        String enc = "windows-1252";
        String header = Smalfun.HeaderSetParamValue("FILE-NAME", "a b.txt", enc)
                + Smalfun.HeaderSetParamValue("FILE-SIZE", "5000000000", enc);
        String[] parts = header.split(String.valueOf((char) 31));
        assertEquals(2, parts.length);
        assertEquals("FILE-NAME=a b.txt", new NewAESImpl(enc).decrypt(parts[0]));
        assertEquals("FILE-SIZE=5000000000", new NewAESImpl(enc).decrypt(parts[1]));
    }

    @Test
    public void keyboardCharsetKeepsSeparatorAsOneByte() throws Exception {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru"));
            String cyrillic = Smalfun.getKeyboardLocale(RuntimeEnvironment.getApplication());
            assertEquals("windows-1251", cyrillic);
            assertArrayEquals(new byte[]{(byte) 0xA6, (byte) 0xD6}, "¦Ц".getBytes(cyrillic));
            Locale.setDefault(Locale.US);
            String latin = Smalfun.getKeyboardLocale(RuntimeEnvironment.getApplication());
            assertEquals("windows-1252", latin);
            assertArrayEquals(new byte[]{(byte) 0xA6}, "¦".getBytes(latin));
        } finally {
            // Restored so the changed default locale cannot leak into later tests in the same JVM.
            Locale.setDefault(before);
        }
    }

    @Test
    public void uidFromAccountIsStableMd5OfTheTrimmedLowerCasedName() {
        assertEquals("C160F8CC69A4F0BF2B0362752353D060", Smalfun.generateUserIdByAccountName(" Alice@Example.com "));
    }

    @Test
    public void usersSortByNameIgnoringCaseNamelessLast() {
        List<User> users = new ArrayList<>();
        for (String name : new String[]{"bob", null, "Alice", "carol"}) {
            // The uid is String.valueOf(name), so the nameless user gets uid "null" while its name
            // stays null.
            User u = new User(String.valueOf(name));
            u.setName(name);
            users.add(u);
        }
        users.sort(new Smalfun.UsersComparator());
        List<String> names = new ArrayList<>();
        for (User u : users) names.add(u.getName());
        assertEquals(Arrays.asList("Alice", "bob", "carol", null), names);
    }
}
