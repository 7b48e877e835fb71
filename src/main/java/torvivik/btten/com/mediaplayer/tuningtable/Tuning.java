/*
 * Maps a measured frequency to the nearest open guitar string: the frequency becomes a semitone
 * offset from C4, and that offset is looked up in six three-value tables, each covering one
 * string's note and one semitone either side.
 */
package torvivik.btten.com.mediaplayer.tuningtable;

import android.util.Log;

import java.text.DecimalFormat;

public class Tuning {

    /**
     * Example: f = 110 gives log2(0.25) = -2, MIDI note 45 and pitchbeat -15, which is in A2, so
     * the result is A2 at 110.00 Hz.
     */
    public static Pitch getPitchByFF(float f){
        // log2 of the ratio to A4, so 69 + 12·octavesFromA4 is the MIDI note number.
        double octavesFromA4 =Math.log(f/440)/ Math.log(2);
        double midiNote = octavesFromA4 * 12 + 69;
        //格式化为整数得到最近的半音，再以C4（60）为基准
        int pitchbeat = Integer.parseInt(new DecimalFormat("0").format(midiNote))-60;

        // If the offset falls in no table, the returned Pitch keeps frequency 0 and an empty name.
        float result=0.00f;
        String pitchName ="";
        Log.d("Tunings", "pitchbeat:" + pitchbeat);
        Pitch pitch  = new Pitch();
        if(contains(E4, pitchbeat)){
            result = 329.63f;
            pitchName ="E4";
        }else if(contains(B3, pitchbeat)){
            result = 246.94f;
            pitchName ="B3";
        }else if(contains(G3, pitchbeat)){
            result = 196.00f;
            pitchName ="G3";
        }else if(contains(D3, pitchbeat)){
            result = 146.83f;
            pitchName ="D3";
        }else if(contains(A2, pitchbeat)){
            result = 110.00f;
            pitchName ="A2";
        }else if(contains(E2, pitchbeat)){
            result = 82.41f;
            pitchName ="E2";
        }
        pitch.setFrequency(result);
        pitch.setPitchName(pitchName);
        return pitch;
    }

    /**
     * This is a linear scan; the tables do not overlap, so the order of the checks above cannot
     * change the result.
     */
    public static boolean contains(int[] arr, int targetValue) {
        for (int s : arr) {
            if (s == targetValue)
                return true;
        }
        return false;
    }

    //各弦相对C4的半音数，允许上下一个半音的误差
    private static final int[] E4 = {
            3,4,5
    };
    private static final int[] B3 = {
            -2,-1,0
    };
    private static final int[] G3 = {
            -6,-5,-4
    };
    private static final int[] D3 = {
            -11,-10,-9
    };
    private static final int[] A2 = {
            -16,-15,-14
    };
    private static final int[] E2 = {
            -21,-20,-19
    };

}
