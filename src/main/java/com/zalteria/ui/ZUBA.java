/*
 * MIDlet entry point that builds the shared game state and shows a splash screen. startApp creates
 * the save manager, takes its settings, creates audio and the first level, then puts the splash
 * canvas with an Exit command on the display. Pressing Exit runs destroyApp, which saves settings,
 * clears the GameConfig flags, frees cached images and releases audio before notifying the
 * platform. Other screens reach audio and settings through the public fields and accessors.
 */
package com.zalteria.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConfig;
import unnamed.GameLevel;
import unnamed.ImageCache;
import unnamed.SaveManager;
import unnamed.Settings;
import unnamed.SoundManager;
import unnamed.SplashCanvas;

public class ZUBA extends MIDlet implements CommandListener {
	private Command	exitCommand;

	public SplashCanvas splash;
	public GameLevel	currentLevel;

	public SaveManager	savingData;

	public Settings		settings;

	public Settings getSettings() {
		return this.settings;
	}

	public void setSettings(Settings setting) {
		this.settings = setting;
	}

	public SaveManager getSavingData() {
		return savingData;
	}

	public void setSavingData(SaveManager saveMgr) {
		this.savingData = saveMgr;
	}

	public void startApp() {
		// On a resume the platform calls startApp again; everything is set up already.
		if (audio != null) {
			return;
		}

		GameConfig.running = true;
		
        savingData = new SaveManager();
		// settings refers to the save manager's data object, so destroyApp later saves whatever
		// the screens changed in it.
		settings = savingData.data;
        initAudio();
		Display display = Display.getDisplay(this);
		currentLevel = new GameLevel();

		/* initialize commands */
		exitCommand    = new Command("Exit", Command.EXIT, 0);
		
		splash = new SplashCanvas(this);
		splash.setCommandListener(this);

		splash.addCommand(exitCommand);

		display.setCurrent(splash);
	
	}

	
	public void pauseApp() {
		
	}

	public SoundManager	audio;
	public SoundManager getAudio(){
		return audio;
	}
	public void initAudio(){
		audio = new SoundManager(this);
	}
	
	public  	void destroyApp(boolean unconditional) {
		
		// Relies on startApp having run, since savingData, settings and audio are all created
		// there.
		savingData.save(settings);
		
		System.out.println("destroy App");
		freeMemory();
		audio.release();
		GameConfig.running = false;
		GameConfig.score = 0;
		notifyDestroyed();
	
		System.gc();
	}

	public  void commandAction(Command command, Displayable displayable) {
		if(command == exitCommand){
			destroyApp(true);
		}
		
	}
	public void freeMemory() {
		//we dont need them anymore
		GameConfig.audioRunning = false;
		GameConfig.running = false;
		ImageCache.releaseImages();
	}
	
}
