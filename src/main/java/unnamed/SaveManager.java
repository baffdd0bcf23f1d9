package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The SaveManager class is responsible for saving and loading game data
 * using RecordStore. It manages the player's settings, volumes, level,
 * and other game data records.
 */
public final class SaveManager {

    public RecordStore store; // The RecordStore instance for saving/loading data

    public Settings data; // The game data (level, high score, etc.)

    /**
     * Constructor: Loads the game data when the SaveManager is created.
     */
    public SaveManager() {
        // data is non-null after construction only if the store opened; open creates it after
        // openRecordStore succeeds.
        load();  // Load the game data when the SaveManager is initialized
    }

    /**
     * Opens the RecordStore for reading/writing game data.
     */
    private void open() {
        try {
            // Created if missing.
            store = RecordStore.openRecordStore("zuba", true);  // Open or create the RecordStore
            if (data == null) {
                data = new Settings();  // If data is null, initialize a new Settings object
            }
        } catch (final Exception e) {
            e.printStackTrace();  // Print stack trace in case of an error
        }
    }

    /**
     * Saves the game data to the RecordStore.
     *
     * @param data The game data to save.
     */
    public final void save(final Settings data) {
        // open also makes data non-null, but the argument replaces it next.
        open();  // Open the RecordStore
        this.data = data;  // Set the data object to be saved

        try {
            // Create byte arrays and streams for writing the data to the record store
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(baos);

            // Write data fields into the stream
            dos.writeInt(data.level);
            dos.writeInt(this.data.soundFlag);
            dos.writeInt(this.data.maxLevel);
            dos.writeInt(this.data.musicLevel);
            dos.writeInt(this.data.effectsLevel);
            dos.writeInt(this.data.highScores[0]);
            dos.writeInt(this.data.highScores[1]);
            dos.writeInt(this.data.highScores[2]);
            dos.writeInt(this.data.highScores[3]);
            dos.writeInt(this.data.highScores[4]);
            // writeUTF throws on a null string; the exception is caught below and nothing is
            // stored.
            dos.writeUTF(this.data.twitterUser);
            dos.writeUTF(this.data.twitterPassword);

            // Convert stream to byte array
            final byte[] output = baos.toByteArray();

            baos.close();
            dos.close();
            baos.reset();

            // If the record store is empty, add a new record, else set the existing one
            if (store.getNumRecords() <= 0) {
                store.addRecord(output, 0, output.length);
            } else {
                store.setRecord(1, output, 0, output.length);
            }

            store.closeRecordStore();  // Close the RecordStore
        } catch (final Exception e) {
            e.printStackTrace();  // Print stack trace in case of an error
        }
    }

    /**
     * Loads the game data from the RecordStore.
     */
    private void load() {
        open();  // Open the RecordStore

        try {
            if (store.getNumRecords() > 0) {
                // The record is fetched once to size the buffer and again to fill it.
                final byte[] input = new byte[store.getRecord(1).length];
                final ByteArrayInputStream bais = new ByteArrayInputStream(input);
                final DataInputStream dis = new DataInputStream(bais);

                store.getRecord(1, input, 0);  // Read the data from the record store

                // Read data fields from the stream
                data.level = dis.readInt();
                data.soundFlag = dis.readInt();
                // Max level and high scores go through Settings methods rather than direct field
                // writes.
                data.setMaxLevel(dis.readInt());
                data.musicLevel = dis.readInt();
                data.effectsLevel = dis.readInt();
                data.addHighScore(dis.readInt());
                data.addHighScore(dis.readInt());
                data.addHighScore(dis.readInt());
                data.addHighScore(dis.readInt());
                data.addHighScore(dis.readInt());
                data.twitterUser = dis.readUTF();
                data.twitterPassword = dis.readUTF();

                bais.close();
                dis.close();
            }
            store.closeRecordStore();  // Close the RecordStore
        } catch (final Exception e) {
            // A failed read leaves data with the fields read before the error.
            e.printStackTrace();  // Print stack trace in case of an error
        }
    }
}
