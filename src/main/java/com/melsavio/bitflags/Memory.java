/*
 * Holds app-wide state in one lazily created instance: a fixed table of 69 flags built at
 * construction, the current quiz round (four distinct flags, the winning slot and its reward), one
 * User object, and string slots that network code fills with replies. generateCase draws a fresh
 * round from the table. writeToFile and readFromFile store and load a single private text file
 * named cfg.txt in app storage. Every caller reaches this state through getInstance(), so all
 * screens read and change the same fields.
 */
package com.melsavio.bitflags;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Random;

public class Memory {
    /**
     * Set by the first getInstance() call and kept for the life of the process.
     */
    private static Memory istanza;
    Context gContext;

    /**
     * Index 0 to 3 telling which of f1..f4 is the correct answer; set by generateCase.
     */
    int winnerPosition = 0;
    int currentReward = 0;

    /**
     * The four flags shown in the current round; they stay null until generateCase has run once.
     */
    Flag f1,f2,f3,f4;

    // the connections will give these outputs for the checks
    volatile String out = "";
    String outSignup = "";
    String outLogin = "";
    String outManualLogin="";

    /**
     * Entries are added in id order, so each flag's list index equals its id and flags.get(id)
     * returns that flag.
     */
    ArrayList<Flag> flags = new ArrayList<Flag>();

    private User me;

    // singleton
    private Memory(){
        // The table is filled before any caller can obtain the instance.
        initFlags();
        me = new User();
    }

    /**
     * Creates the instance on the first call without any locking and returns that same object on
     * later calls.
     */
    public static Memory getInstance(){
        if (istanza == null){
            istanza = new Memory();
        }
        return istanza;
    }

    /**
     * Builds the 69-entry table with ids 0 to 68 in list order. generateCase draws indices with
     * the bound 69, so adding or removing an entry means changing that bound too.
     */
    private void initFlags(){
        flags.add(new Flag(0, "Afghanistan", R.mipmap.afghanistan));
        flags.add(new Flag(1, "Albania", R.mipmap.albania));
        flags.add(new Flag(2, "Algeria", R.mipmap.algeria));
        flags.add(new Flag(3, "Andorra", R.mipmap.andorra));
        flags.add(new Flag(4, "Argentina", R.mipmap.argentina));
        flags.add(new Flag(5, "Australia", R.mipmap.australia));
        flags.add(new Flag(6, "Austria", R.mipmap.austria));
        flags.add(new Flag(7, "Bahamas", R.mipmap.bahamas));
        flags.add(new Flag(8, "Belgium", R.mipmap.belgium));
        flags.add(new Flag(9, "Bolivia", R.mipmap.bolivia));
        flags.add(new Flag(10, "Cameroon", R.mipmap.cameroon));
        flags.add(new Flag(11, "Canada", R.mipmap.canada));
        flags.add(new Flag(12, "Chile", R.mipmap.chile));
        flags.add(new Flag(13, "China", R.mipmap.china));
        flags.add(new Flag(14, "Colombia", R.mipmap.colombia));
        flags.add(new Flag(15, "Corsica", R.mipmap.corsica));
        flags.add(new Flag(16, "Costarica", R.mipmap.costarica));
        flags.add(new Flag(17, "Croatia", R.mipmap.croatia));
        flags.add(new Flag(18, "Cuba", R.mipmap.cuba));
        flags.add(new Flag(19, "Cyprus", R.mipmap.cyprus));
        flags.add(new Flag(20, "Denmark", R.mipmap.denmark));
        flags.add(new Flag(21, "Dominican republic", R.mipmap.dominicanrep));
        flags.add(new Flag(22, "Egypt", R.mipmap.egypt));
        flags.add(new Flag(23, "England", R.mipmap.england));
        flags.add(new Flag(24, "European Union", R.mipmap.europeanunion));
        flags.add(new Flag(25, "Finland", R.mipmap.finland));
        flags.add(new Flag(26, "France", R.mipmap.france));
        flags.add(new Flag(27, "Germany", R.mipmap.germany));
        flags.add(new Flag(28, "Ghana", R.mipmap.ghana));
        flags.add(new Flag(29, "Greece", R.mipmap.greece));
        flags.add(new Flag(30, "Hawaii", R.mipmap.hawaii));
        flags.add(new Flag(31, "Hungary", R.mipmap.hungary));
        flags.add(new Flag(32, "Iceland", R.mipmap.iceland));
        flags.add(new Flag(33, "India", R.mipmap.india));
        flags.add(new Flag(34, "Indonesia", R.mipmap.indonesia));
        flags.add(new Flag(35, "Iran", R.mipmap.iran));
        flags.add(new Flag(36, "Israel", R.mipmap.israel));
        flags.add(new Flag(37, "Italy", R.mipmap.italy));
        flags.add(new Flag(38, "Jamaica", R.mipmap.jamaica));
        flags.add(new Flag(39, "Japan", R.mipmap.japan));
        flags.add(new Flag(40, "Luxembourg", R.mipmap.luxembourg));
        flags.add(new Flag(41, "Mexico", R.mipmap.mexico));
        flags.add(new Flag(42, "Morocco", R.mipmap.morocco));
        flags.add(new Flag(43, "Nigeria", R.mipmap.nigeria));
        flags.add(new Flag(44, "Norway", R.mipmap.norway));
        flags.add(new Flag(45, "Panama", R.mipmap.panama));
        flags.add(new Flag(46, "Paraguay", R.mipmap.paraguay));
        flags.add(new Flag(47, "Philippines", R.mipmap.philippines));
        flags.add(new Flag(48, "Portugal", R.mipmap.portugal));
        flags.add(new Flag(49, "Puertorico", R.mipmap.puertorico));
        flags.add(new Flag(50, "Qatar", R.mipmap.qatar));
        flags.add(new Flag(51, "Romania", R.mipmap.romania));
        flags.add(new Flag(52, "Russia", R.mipmap.russia));
        flags.add(new Flag(53, "Saudi Arabia", R.mipmap.saudiarabia));
        flags.add(new Flag(54, "Serbia", R.mipmap.serbia));
        flags.add(new Flag(55, "Slovakia", R.mipmap.slovakia));
        flags.add(new Flag(56, "Slovenia", R.mipmap.slovenia));
        flags.add(new Flag(57, "South Africa", R.mipmap.southafrica));
        flags.add(new Flag(58, "South Korea", R.mipmap.southkorea));
        flags.add(new Flag(59, "Spain", R.mipmap.spain));
        flags.add(new Flag(60, "Switzerland", R.mipmap.switzerland));
        flags.add(new Flag(61, "Syria", R.mipmap.syria));
        flags.add(new Flag(62, "Tunisia", R.mipmap.tunisia));
        flags.add(new Flag(63, "Turkey", R.mipmap.turkey));
        flags.add(new Flag(64, "United Kingdom", R.mipmap.unitedkingdom));
        flags.add(new Flag(65, "United States", R.mipmap.unitedstates));
        flags.add(new Flag(66, "Uruguay", R.mipmap.uruguay));
        flags.add(new Flag(67, "Venezuela", R.mipmap.venezuela));
        flags.add(new Flag(68, "Bangladesh", R.mipmap.bangladesh));
    }

    /**
     * Picks four distinct table indices by rejection sampling: if any of the six pairs match, all
     * four are drawn again. For example, a draw of 3, 17, 3, 40 fails on aux1 == aux3 and the loop
     * repeats.
     */
    public void generateCase(){
        Random r = new Random();
        int aux1;
        int aux2;
        int aux3;
        int aux4;
        do {
            // nextInt(69) yields 0 to 68, which covers every table position.
            aux1 = r.nextInt(69);
            aux2 = r.nextInt(69);
            aux3 = r.nextInt(69);
            aux4 = r.nextInt(69);
        } while ( aux1 == aux2 || aux2 == aux3 || aux1 == aux3 || aux2 == aux4 || aux3 == aux4 || aux4 == aux1);

        // Yields 0 to 3 and selects which of f1..f4 is the correct answer.
        winnerPosition = r.nextInt(4);

        // getInstance() returns this same object once construction has finished, so these reads
        // use this instance's own table.
        f1 = Memory.getInstance().flags.get(aux1);
        f2 = Memory.getInstance().flags.get(aux2);
        f3 = Memory.getInstance().flags.get(aux3);
        f4 = Memory.getInstance().flags.get(aux4);

        // Every round carries the same fixed reward of 65.
        currentReward = 65;

    }

    // false when the file could not be written
    public boolean writeToFile(String data,Context c) {
        // MODE_PRIVATE replaces any earlier content rather than appending to it. Any exception
        // thrown while opening or writing turns into a false return.
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(c.openFileOutput("cfg.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the file's text with its line breaks removed, because readLine strips the
     * terminators and the lines are appended back to back; for example, "a\nb" comes back as "ab".
     * If the file is missing or reading fails, the exception is swallowed and "" is returned.
     */
    public String readFromFile(Context c) {
        String ret = "";
        try {
            InputStream inputStream = c.openFileInput("cfg.txt");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns the single User created in the constructor; callers change its fields directly.
     */
    public User getUser(){
        return me;
    }

}
