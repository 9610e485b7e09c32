/*
 * Run as a standalone program, this writes ormlite_config.txt, the table configuration that
 * DatabaseHelper loads as R.raw.ormlite_config.
 */
package com.nornefen.cyvobex.helper.data;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }
}
