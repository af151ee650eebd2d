/*
 * Creates a new VolumeCalculator on every call and holds no state of its own.
 */
package volume.monitor;

public class CalculatorFactory {
    public VolumeCalculator createCalculator() {
        return new VolumeCalculator();
    }
}
