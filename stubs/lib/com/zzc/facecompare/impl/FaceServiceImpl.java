// Stand-in for the facecompare module (Megvii licence registration and the Face++ ID-card OCR web
// API; vendor service, not served). No network is used.
// Licences: the vendor's licence server cannot be had here, so its stand-in always refuses
// (livenessRegister and idcardRegister answer false); the callers' "授权失败" checks stay in force.
// OCR: the card carries its fields in a machine-readable strip: the image's pixels read row by
// row from the top-left, each opaque pixel giving three bytes (red, green, blue); the bytes up to
// the first 0 byte are UTF-8 text of lines "key=value". Keys: "name" and "id_card_number". An
// image without both gives null; a missing or undecodable file gives an IOException. A lossless
// image (PNG) keeps the strip; JPEG does not.
package com.zzc.facecompare.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.megvii.idcard.services.help.Idcard;
import com.zzc.facecompare.services.IFaceService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FaceServiceImpl implements IFaceService {

    private static final int MAX_STRIP_BYTES = 4096;

    /** The licence server's stand-in: always refuses. */
    @Override
    public boolean livenessRegister(Context context) {
        return false;
    }

    /** The licence server's stand-in: always refuses. */
    @Override
    public boolean idcardRegister(Context context) {
        return false;
    }

    @Override
    public Idcard ocrIdcardForHttp(File image) throws IOException {
        if (image == null || !image.isFile()) {
            throw new FileNotFoundException(String.valueOf(image));
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        if (bitmap == null) {
            throw new IOException("not an image: " + image);
        }
        ByteArrayOutputStream strip = new ByteArrayOutputStream();
        int width = bitmap.getWidth(), pixels = width * bitmap.getHeight();
        read:
        for (int i = 0; i < pixels && strip.size() < MAX_STRIP_BYTES; i++) {
            int pixel = bitmap.getPixel(i % width, i / width);
            for (int shift = 16; shift >= 0; shift -= 8) {
                int b = (pixel >> shift) & 0xFF;
                if (b == 0) {
                    break read;
                }
                strip.write(b);
            }
        }
        Idcard card = new Idcard();
        for (String line : strip.toString("UTF-8").split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
            if (key.equals("name")) {
                card.setName(value);
            } else if (key.equals("id_card_number")) {
                card.setId_card_number(value);
            }
        }
        boolean complete = card.getName() != null && !card.getName().isEmpty()
                && card.getId_card_number() != null && !card.getId_card_number().isEmpty();
        return complete ? card : null;
    }
}
