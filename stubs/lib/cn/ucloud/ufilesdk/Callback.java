// Stand-in for the UCloud UFile SDK (cloud file storage, not served): the result of an upload,
// delivered on the main thread.
package cn.ucloud.ufilesdk;

import org.json.JSONObject;

public interface Callback {

    /** response: the storage server's JSON reply ({} when it sent none); url: where the file now is. */
    void onSuccess(JSONObject response, String url);

    /** error: {"code": HTTP status or -1, "message": reason}. */
    void onFail(JSONObject error);

    /** Bytes sent so far. */
    void onProcess(long uploaded);
}
