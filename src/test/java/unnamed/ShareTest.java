package unnamed;

import static org.junit.Assert.*;

import com.zalteria.ui.ZUBA;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 6: share the score through the stand-in content host and Twitter server in stubs/. */
public class ShareTest {
    private Process server;
    private final List<String> serverLines = new Vector<>();

    @Before
    public void startStandIn() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, "stubs/StubServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String first = out.readLine();
        assertTrue(first, first.startsWith("listening on "));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", first.substring("listening on ".length()));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    serverLines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @After
    public void stopStandIn() {
        server.destroy();
    }

    @Test
    public void sharePostsTheStatusAndRemembersTheUser() throws Exception {
        ZUBA midlet = Emu.start();
        LevelCompleteCanvas complete = LevelCompleteTest.completeLevelOne();
        Emu.action(Canvas.DOWN);
        TwitterShareForm form = openForm();
        String shown = "";
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                shown += ((StringItem) form.get(i)).getText();
            }
        }
        assertTrue("content text shown: " + shown, shown.contains("Play more games at games.example/mobile"));

        ((TextField) form.get(0)).setString("alice");
        ((TextField) form.get(1)).setString("secret");
        ((TextField) form.get(2)).setString("Great game ");
        ((ChoiceGroup) form.get(3)).setSelectedIndex(0, true);
        share(form);
        Emu.await("status recorded", () -> serverLines.size() > 0);
        String status = serverLines.get(0);
        assertTrue(status, status.startsWith("status 1 from alice: ZUBA Game Great game alice has done "
                + complete.score + " points. Now he is on the level 1"));
        Emu.await("back", () -> Emu.current() == complete);
        assertEquals("alice", midlet.getSettings().twitterUser);
        assertEquals("secret", midlet.getSettings().twitterPassword);

        TwitterShareForm again = openForm();
        assertEquals("alice", ((TextField) again.get(0)).getString());
        assertEquals("secret", ((TextField) again.get(1)).getString());
        ((TextField) again.get(0)).setString("");
        share(again);
        Emu.await("back after the 401", () -> Emu.current() == complete);
        Thread.sleep(500);
        assertFalse("nothing recorded without a user", String.join("\n", serverLines).contains("status 2"));
    }

    @Test
    public void contentTextSentAfterTheHeadersIsReadWhole() throws Exception {
        Emu.start();
        ServerSocket slowHost = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = slowHost.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                while (!request.readLine().isEmpty()) {
                }
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.0 200 OK\r\nContent-Length: 10\r\n\r\n".getBytes("UTF-8"));
                out.flush();
                Thread.sleep(500);
                out.write("More games".getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        System.setProperty("http.proxyPort", "" + slowHost.getLocalPort());
        assertEquals("More games", new TwitterShareForm().fetchRemoteText());
        slowHost.close();
    }

    /** FIRE on the selected row, Share Your Score. */
    private static TwitterShareForm openForm() throws Exception {
        Emu.action(Canvas.FIRE);
        return Emu.awaitScreen(TwitterShareForm.class);
    }

    private static void share(TwitterShareForm form) throws Exception {
        form.commandAction((Command) Emu.field(form, "shareCommand"), form);
    }
}
