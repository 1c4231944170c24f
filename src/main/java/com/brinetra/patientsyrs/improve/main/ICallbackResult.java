package com.brinetra.patientsyrs.improve.main;

/**
 * Told by DownloadServices when the update download has ended: the downloaded file, or null
 * when it failed.
 */
public interface ICallbackResult {
    void OnBackResult(Object o);
}
