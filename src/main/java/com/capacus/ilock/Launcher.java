/*
 * Starts the phone app, whose first screen is a menu of password and help screens plus one line
 * showing the current ad. The first startApp creates the toolkit display, the ad listener and a
 * timer, and every start then rebuilds and shows the menu. Once a second the timer thread copies
 * the current ad's text into that line, but only while the menu is on screen. The exit command
 * stops the timer and ends the MIDlet.
 */
package com.capacus.ilock;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.midlet.MIDlet;

import unnamed.ActionCommand;
import unnamed.ActionListener;
import unnamed.AdListener;
import unnamed.App;
import unnamed.Form;
import unnamed.HelpForm;
import unnamed.Holder;
import unnamed.ListItem;
import unnamed.PasswordMenu;
import unnamed.PasswordScreen;

/** The MIDlet: its first menu, and the ad line that the ad server feeds. */
public final class Launcher extends MIDlet {
    private static final int PUBLISHER_ID = 1001;
    private static final int APP_ID = 7;
    private static final int AD_SECONDS = 10;

    private static Launcher instance;
    private AdListener ads;
    private Form menu;
    private ListItem adItem;
    private Timer timer = new Timer();

    public Launcher() {
        instance = this;
    }

    public static Launcher getInstance() {
        return instance;
    }

    protected void startApp() {
        // Only the first start creates these, so a restart after a pause makes no second display
        // and no second timer.
        if (ads == null) {
            new App(this);
            ads = new AdListener(this, PUBLISHER_ID, APP_ID, AD_SECONDS);
            timer.schedule(new TimerTask() {
                public void run() {
                    showAd();
                }
            }, 1000, 1000);
        }
        showForm();
    }

    private void showAd() {
        // menu is whichever form showForm built last, so a menu replaced by a rebuild is no longer
        // refreshed.
        if (App.getInstance().current == menu) {
            String text = ads.getCurrentAd().text;
            if (!text.equals(adItem.text)) {
                adItem.setText(text);
            }
        }
    }

    /**
     * Needs App to exist first, because the Form constructor reads its font and addCommand reports
     * to it.
     */
    public void showForm() {
        menu = new Form("iLock");
        item("Introducir contraseña", new ActionListener() {
            public void onAction(Holder holder) {
                new PasswordScreen().showPasswordPrompt();
            }
        });
        item("Contraseñas", new ActionListener() {
            public void onAction(Holder holder) {
                new PasswordMenu().show();
            }
        });
        item("Ayuda", new ActionListener() {
            public void onAction(Holder holder) {
                new HelpForm().show();
            }
        });
        // Firing reads the ad that is current at that moment, not the one whose text the line was
        // built with.
        adItem = item(ads.getCurrentAd().text, new ActionListener() {
            public void onAction(Holder holder) {
                ads.openAd(ads.getCurrentAd());
            }
        });
        menu.addCommand(new ActionCommand("Salir") {
            public void onAction(Holder holder) {
                timer.cancel();
                notifyDestroyed();
            }
        });
        menu.show();
    }

    private ListItem item(String text, ActionListener action) {
        ListItem item = new ListItem(text);
        item.setAction(action);
        menu.append(item);
        return item;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
