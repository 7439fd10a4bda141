package com.melsavio.bitflags;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

// POSTs execute(type, url, postBody) over HTTPS; a PAYOUT answer goes to Memory.out, which
// PayoutActivity waits on, so it is stored here on the background thread
public class SSLRequest extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String answer;
        try {
            HttpsURLConnection conn = (HttpsURLConnection) new URL(params[1]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            writer.write(params[2]);
            writer.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            answer = sb.toString().trim();
        } catch (Exception e) {
            answer = "";
        }
        if (params[0].equals("PAYOUT")) {
            // a failed request answers "0", so the wait still ends
            Memory.getInstance().out = answer.equals("") ? "0" : answer;
        }
        return answer;
    }
}
