/*
 * Holds a string name and its reference frequency in hertz as a plain mutable pair; Tuning creates
 * one with the no-arg constructor and fills both fields through the setters.
 */
package torvivik.btten.com.mediaplayer.tuningtable;

public class Pitch {
    private String pitchName;
    private float frequency;
    /**
     * Leaves pitchName null and frequency 0 until the setters run.
     */
    public  Pitch(){

    }

    public Pitch(String pitchName, float frequency) {
        this.pitchName = pitchName;
        this.frequency = frequency;
    }

    public String getPitchName() {
        return pitchName;
    }

    public void setPitchName(String pitchName) {
        this.pitchName = pitchName;
    }

    public float getFrequency() {
        return frequency;
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    @Override
    public String toString() {
        return "Pitch{" +
                "pitchName='" + pitchName + '\'' +
                ", frequency=" + frequency +
                '}';
    }
}
