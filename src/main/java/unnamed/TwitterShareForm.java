/*
 * Builds and shows a form where the player enters an account name, password and message to post
 * their score. The constructor fills the fields from the shared Settings, fetches a text over HTTP
 * and appends it before showing the form. On Share, commandAction saves or clears the credentials,
 * composes the post from the fields, score, level and fetched text, and sends it on a new thread.
 * On Share or Close the form restores returnScreen and then calls release, which drops its
 * references.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class TwitterShareForm extends Form implements CommandListener{
    private TextField userNameField;
    private TextField passwordField;
    private Command closeCommand;
    private Command shareCommand;
    private TextField messageField;
    private ChoiceGroup rememberChoice;
    public int level = 1;
    public String score;
    public Settings settings;
    public Displayable returnScreen;
    public MIDlet midlet;
    public String serverResponse = "";
    public String shareText = "";

    /**
     * This form has no fields, commands or listener; only the five-argument constructor builds a
     * usable form.
     */
    public TwitterShareForm() {
        super("");
    }

    public TwitterShareForm(MIDlet midlet, String score, int level, Settings settings, Displayable returnScreen) {
        super("Twitter Share");
        this.level = level;
        this.score = score;
        this.settings = settings;
        this.returnScreen = returnScreen;
        this.midlet = midlet;
        userNameField = new TextField("Twitter User Name", "", 255, TextField.EMAILADDR);
        passwordField = new TextField("Password", "", 255, TextField.PASSWORD);
        messageField = new TextField("Your Message", "", 255, TextField.ANY);
        rememberChoice = new ChoiceGroup(null, Choice.MULTIPLE);
        rememberChoice.append("Remember Me", null);
        // The box starts ticked when either stored credential is non-empty; it starts unticked
        // only when both are empty.
        if(settings.twitterUser.equals("") && settings.twitterPassword.equals("")) {
            rememberChoice.setSelectedFlags(new boolean[] {false});
        }
        else {
            rememberChoice.setSelectedFlags(new boolean[] {true});
        }
        userNameField.setString(settings.twitterUser);
        passwordField.setString(settings.twitterPassword);

        this.append(userNameField);
        this.append(passwordField);
        this.append(messageField);
        this.append(rememberChoice);
        // Close uses the OK type and Share the BACK type; commandAction tells them apart by
        // reference, not by type.
        closeCommand = new Command("Close", Command.OK, 0);
        shareCommand = new Command("Share", Command.BACK, 1);
        this.addCommand(shareCommand);
        this.addCommand(closeCommand);
        this.setCommandListener(this);
        this.append("You have Scored " + score + " point in Level " + level);
        // The fetch runs on the calling thread before the form is shown, so the form appears only
        // after the request finishes or fails. shareText is still empty here, so only a newline
        // and the fetched text are appended.
        this.fetchRemoteText();
        Display.getDisplay(this.midlet).setCurrent(this);
    }

    /* Do action on command */
    public final void commandAction(Command aCommand, Displayable displayable) {
        if(aCommand == shareCommand) {
            // Credentials are saved before the post is sent, whether or not sending succeeds.
            this.saveCredentials();
            // shareText is built before the thread starts, so the thread reads a finished string;
            // serverResponse is still empty if the fetch failed.
            this.shareText = "ZUBA Game " + messageField.getString() +
                    userNameField.getString() + " has done " +
                    this.score + " points. Now he is on the level " + this.level + '\n' + serverResponse + " " +
                    "Powerd By Sample Games";
            new Thread() {
                public final void run() {
                    new TwitterClient();
                    TwitterClient.sendMessage(userNameField.getString(),
                            passwordField.getString(), shareText);//send message
                    // The screen switch and release happen only after sendMessage returns, so the
                    // form stays on screen while the post is sent.
                    Display.getDisplay(midlet).setCurrent(returnScreen);
                    release();
                }
            }.start();
            return;
        }
        if(aCommand == closeCommand) {
            Display.getDisplay(this.midlet).setCurrent(this.returnScreen);
            this.release();
            return;
        }
    }

    public final void release() {
        userNameField=null;
        passwordField=null;
        closeCommand=null;
        shareCommand=null;
        messageField=null;
        rememberChoice=null;
        score = null;
        settings = null;
        returnScreen = null;
        midlet = null;
        serverResponse = null;

    }

    private void saveCredentials() {
        // A ticked box keeps the entered values in the Settings object; an unticked box clears
        // both, so the next form starts unticked with empty fields.
        if(rememberChoice.isSelected(0)) {
            settings.twitterUser  = userNameField.getString();
            settings.twitterPassword = passwordField.getString();
        }
        else {
            settings.twitterUser = "";
            settings.twitterPassword = "";
        }
    }


    public final String fetchRemoteText() {
        String remoteText = ""; /* empty string */
        String resourceUrl = "http://www.content.example/zuba.txt";
        try {
            HttpConnection connection = (HttpConnection)
                    Connector.open(resourceUrl);
            DataInputStream inputStream = connection.openDataInputStream();
            // Read to the end: available() counts only the bytes that have arrived so far.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Reads byte by byte until read returns -1 at end of stream, collecting into a
            // growable buffer.
            for (int b; (b = inputStream.read()) != -1; ) {
                buffer.write(b);
            }
            byte bytes[] = buffer.toByteArray();
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            remoteText = new String(bytes, "UTF-8");
            serverResponse = remoteText;
            append(shareText +'\n'+remoteText);
            inputStream.close();
            connection.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // On any exception the stack trace is printed and nothing is appended; the result is the
        // empty string unless decoding had already finished.
        return remoteText;
    }


}
