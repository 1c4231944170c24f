// Stand-in for the facecompare module (vendor licence + OCR service, not served): what the app
// asks of it. The implementation is impl.FaceServiceImpl.
package com.zzc.facecompare.services;

import android.content.Context;

import com.megvii.idcard.services.help.Idcard;

import java.io.File;
import java.io.IOException;

public interface IFaceService {

    /** Fetches the liveness SDK's licence for this app; true when granted. Blocking. */
    boolean livenessRegister(Context context);

    /** Fetches the ID-card scanner's licence for this app; true when granted. Blocking. */
    boolean idcardRegister(Context context);

    /** Reads the fields of the ID card pictured in the image; null when none can be read. Blocking. */
    Idcard ocrIdcardForHttp(File image) throws IOException;
}
