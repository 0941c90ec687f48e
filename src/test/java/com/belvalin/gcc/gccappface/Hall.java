package com.belvalin.gcc.gccappface;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.tool.RSATools;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Properties;

import hallserver.HallServer;

/**
 * Starts the hall server's replacement at Constant.faceserver for one test, sets RSATools to the
 * server's key pair, and logs in as the hall page would (its session cookie in the "gcc" prefs).
 */
public class Hall extends ExternalResource {

    public HallServer server;
    public String cookie;

    @Override
    protected void before() throws Throwable {
        Properties keys = new Properties();
        try (InputStream in = new FileInputStream("stubs/hallserver/rsa-keys.properties")) {
            keys.load(in);
        }
        RSATools.publicKeyStr = keys.getProperty("publicKey");
        RSATools.privateKeyStr = keys.getProperty("privateKey");
        server = HallServer.start(URI.create(Constant.faceserver).getPort(), new File("stubs/hallserver/hall-data.json"));
        HttpURLConnection index = (HttpURLConnection) new URL(Constant.faceserver + "/index").openConnection();
        cookie = index.getHeaderField("Set-Cookie").split(";")[0];
        index.disconnect();
        prefs().edit().putString("cookie", cookie).apply();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gcc", Context.MODE_PRIVATE);
    }

    /** The text as the hall hands it to the app: RSA-encrypted with the public key. */
    public static String encrypt(String plain) throws Exception {
        return RSATools.encryptWithRSA1(plain, RSATools.loadPublicKey(RSATools.publicKeyStr));
    }
}
