/*
 * Runs one of two background jobs, chosen by an integer type. Type 0 takes a HeartBeatController
 * as payload and records a heartbeat with the current time and the publisher's user agent. Any
 * other type takes a StoredDataHolder and parses its whole file as JSON through JsonParser. Each
 * branch locks on its payload object, so two jobs on the same controller or holder never run at
 * once.
 */
package heartbeat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonParser;
import storage.StoredDataHolder;

public final class HeartBeatCallable implements Callable {
    public final int type;
    public final Object payload;

    public HeartBeatCallable(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Object call() throws IOException {
        FileInputStream inputStream = null;
        Object result = null;
        // Type 0 records a heartbeat; any other type reads the stored JSON file.
        if (this.type != 0) {
            StoredDataHolder storedDataHolder = (StoredDataHolder) this.payload;
            synchronized (storedDataHolder) {
                try {
                    inputStream = storedDataHolder.context.openFileInput(storedDataHolder.fileName);
                    // The buffer is sized from available(), and the single read below fills it
                    // from the start of the file.
                    int available = inputStream.available();
                    byte[] bytes = new byte[available];
                    inputStream.read(bytes, 0, available);
                    result = JsonParser.parse(new JSONObject(new String(bytes, "UTF-8")));
                } catch (JSONException | FileNotFoundException e) {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return null;
                } catch (Throwable throwable) {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    throw throwable;
                }
                inputStream.close();
                return result;
            }
        }
        HeartBeatController heartBeatController = (HeartBeatController) this.payload;
        synchronized (heartBeatController) {
            heartBeatController.storeProvider.get().recordHeartBeat(System.currentTimeMillis(), heartBeatController.publisherProvider.get().getUserAgent());
        }
        return null;
    }
}
