package unnamed;

/**
 * Writes audio samples.
 */
public interface SampleWriter
{

    /**
     * Writes numberOfSamples values from the start of samples.
     */
    void writeSamples(short[] samples, int numberOfSamples);

}
