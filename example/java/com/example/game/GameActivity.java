package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The example game: one screen with a button per SDK call. The text box holds the input of the next button; each
 * call's result is printed as one line ("> name: result") and shown under the buttons.
 */
public class GameActivity extends Activity {
    interface Action { void run(GameActivity game, String input); }

    final Map<String, Button> buttons = new LinkedHashMap<>();
    EditText input;
    TextView results;
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("input");
        column.addView(input);
        LinearLayout row = null;
        for (Map.Entry<String, Action> e : actions().entrySet()) {
            if (row == null || row.getChildCount() == 3) {
                row = new LinearLayout(this);
                column.addView(row);
            }
            Button b = new Button(this);
            b.setText(e.getKey());
            b.setTextSize(10);
            Action action = e.getValue();
            b.setOnClickListener(v -> { pending++; action.run(this, input.getText().toString()); });
            row.addView(b);
            buttons.put(e.getKey(), b);
        }
        results = new TextView(this);
        column.addView(results);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }

    /** The game's buttons, in screen order. */
    Map<String, Action> actions() {
        Map<String, Action> a = new LinkedHashMap<>();
        SecurityButtons.put(a);
        AccountButtons.put(a);
        LogButtons.add(this, a);
        AuthButtons.add(this, a);
        TermsButtons.add(this, a);
        ViewButtons.add(this, a);
        PushButtons.add(this, a);
        IapButtons.add(this, a);
        AuthUIButtons.add(this, a);
        VtcoButtons.add(this, a);
        AccountUIButtons.add(this, a);
        SignInStateButtons.add(this, a);
        EmailUIButtons.add(this, a);
        SocialButtons.add(this, a);
        GoogleSteamAppleButtons.add(this, a);
        LauncherButtons.add(this, a);
        return a;
    }

    /** Prints one result line and shows it on the screen. */
    void report(String name, Object result) {
        String line = name + ": " + result;
        System.out.println("> " + line);
        results.append(line + "\n");
        if (pending > 0) pending--;
    }
}
