/*
 * Holds the main activity for the interrupt-treatment dialog; it declares no listener methods of
 * its own.
 */
package app.main.listener;

import app.treatment.dialog.InterruptTreatDialog;

import com.dravovo.painreliever.module.main.MainActivity;

public class MainActivityListener implements InterruptTreatDialog.InterruptListener {
    public final MainActivity activity;

    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
