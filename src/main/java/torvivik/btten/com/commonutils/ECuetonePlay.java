/*
 * Plays a short sound clip by string tag through one shared SoundPool. The single instance is
 * created lazily from the first context passed to getInstance. The constructor starts loading the
 * clip and maps the sample id it gets back to the METRONOME tag. ePaly finds that id by tag and
 * plays it, retrying once after a one-second pause if the first play fails.
 */
package torvivik.btten.com.commonutils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import torvivik.btten.com.R;

public class ECuetonePlay {


    private static SoundPool mSoundPool;
    private SparseArray<String> sparseArray;
    private String TAG = ECuetonePlay.class.getSimpleName();
    private Object mediaPlayerLock = new Object();
    public static final String METRONOME = "METRONOME";
    private static ECuetonePlay eCuetonePlayInstone;

    private ECuetonePlay(Context context) {
        // The pool allows one stream at a time, so only one sound from it plays at once.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sparseArray = new SparseArray<>();
        // load returns the sample id at once while decoding continues in the background, so the id
        // is the key and the tag is the value.
        sparseArray.put(mSoundPool.load(context, R.raw.voice_metronome, 1), METRONOME);

    }

    public static ECuetonePlay getInstance(Context context) {
        if (eCuetonePlayInstone == null) {
            eCuetonePlayInstone = new ECuetonePlay(context);
        }
        return eCuetonePlayInstone;
    }

    public void ePaly(String tag) {
        synchronized (mediaPlayerLock) {
            if (mSoundPool == null) {
                mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
            // play returns 0 when it fails, for instance while the sample is still loading. The
            // arguments mean full left and right volume, priority 0, no loop and normal rate.
            int streamId = mSoundPool.play(getSoundID(tag), 1, 1, 0, 0, 1);
            if (streamId == 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mSoundPool.play(getSoundID(tag), 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * Scans every entry, so if two ids share a tag the last one wins; an unknown tag gives -1.
     */
    private int getSoundID(String voice) {
        int id = -1;
        if (sparseArray != null) {
            for (int i = 0; i < sparseArray.size(); i++) {
                String tag = sparseArray.valueAt(i);
                if (tag.equals(voice))
                    id = sparseArray.keyAt(i);
            }
        }

        return id;
    }
}
