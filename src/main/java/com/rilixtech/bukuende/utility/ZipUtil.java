package com.rilixtech.bukuende.utility;

import android.content.Context;
import android.content.res.Resources;

import com.rilixtech.bukuende.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    static final String TAG = "ZipUtil";
    private static final String MIDI_FOLDER = "/midi";
    
    /**
     * Extracts the raw MIDI archive into the app MIDI folder. It returns that folder plus
     * MIDI_FOLDER, or "" on any IOException. Files written before the failure are left in place.
     */
    public static String unpackZip(Context context) {
        
        InputStream is;
        
        String midiPath = "";
        
        try
        {
            String filename;
            Resources res = context.getResources();
            midiPath = FileUtil.appMidiFolder(context).getFile().getAbsolutePath();
            is = res.openRawResource(R.raw.midi);
            // Closing the zip stream, on success or failure, also closes the raw resource.
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is)))
            {
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;
     
                while ((ze = zis.getNextEntry()) != null) 
                {
                    filename = ze.getName();
     
                    // Need to create directories if not exists, or
                    // it will generate an Exception...
                    if (ze.isDirectory()) {
                       File fmd = new File(midiPath + "/" + filename);
                       fmd.mkdirs();
                       continue;
                    }
                    
                    // FileOutputStream replaces an existing file, so running this again overwrites
                    // earlier extractions. It is closed even when a read or write fails.
                    try (FileOutputStream fout = new FileOutputStream(midiPath + "/" + filename))
                    {
                        while ((count = zis.read(buffer)) != -1) 
                        {
                            fout.write(buffer, 0, count);             
                        }
                    }
                    zis.closeEntry();
                }
            }
        }
        catch(IOException e)
        {
            return "";
        }
        // The suffix is added only after every entry is extracted. The catch block returns before
        // this line.
        midiPath = midiPath + MIDI_FOLDER;
        return midiPath;
    }
}
