/*
 * Caches JSON objects as UTF-8 files in the app's private storage, keyed by name, and keeps one
 * tag per name in a private SharedPreferences file. Callers use checkJsonChangeTag to see whether
 * the cached copy matches a tag, saveJsonToInternalStorage to write the tag and then the file, and
 * getJsonFromInternalStorage to read the file back.
 */
package com.telrania.vampirer;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

class SaveJson {


    /**
     * Returns true only when a tag is stored under jsonName and equals tag; with nothing stored,
     * localtag is null and the result is false. The tag argument must not be null.
     */
    boolean checkJsonChangeTag(String jsonName, String tag, Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(context.getPackageName()+".PREFERENCE_FILE_KEY",Context.MODE_PRIVATE);
        String localtag=sharedPreferences.getString(jsonName,null);
        return tag.equals(localtag);
    }

    void saveJsonToInternalStorage(String jsonName,String tag,JSONObject jsonObject, Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(context.getPackageName()+".PREFERENCE_FILE_KEY",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(jsonName,tag);
        editor.apply();

        // The file and the preference key share the name jsonName, so that one name ties a tag to
        // its data.
        try (FileOutputStream fileOutputStream = context.openFileOutput(jsonName, Context.MODE_PRIVATE)) {
            fileOutputStream.write(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            // Without the file the stored tag would claim data that isn't there.
            editor.remove(jsonName).apply();
            e.printStackTrace();
        }
    }
    JSONObject getJsonFromInternalStorage(String jsonName,Context context){
        try{
            FileInputStream fileInputStream=context.openFileInput(jsonName);
            InputStreamReader reader=new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            StringBuilder stringBuilder=new StringBuilder();
            int ch;
            // Reads one char at a time until read returns -1; any read or parse failure is caught
            // and the method returns null.
            while ((ch=reader.read())!=-1)
            {
                stringBuilder.append((char)ch);
            }
            fileInputStream.close();
            return new JSONObject(stringBuilder.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
