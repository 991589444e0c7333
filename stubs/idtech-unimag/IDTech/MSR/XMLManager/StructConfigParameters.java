/*
 * Stand-in for the ID TECH UniMag SDK's reader profile (vendor SDK, not served): the audio
 * settings an auto-configuration found for one phone model.
 */
package IDTech.MSR.XMLManager;

public class StructConfigParameters {

    private String modelNumber;
    private int frequenceInput;
    private int frequenceOutput;

    public StructConfigParameters(String modelNumber, int frequenceInput, int frequenceOutput) {
        this.modelNumber = modelNumber;
        this.frequenceInput = frequenceInput;
        this.frequenceOutput = frequenceOutput;
    }

    public String getModelNumber() {
        return modelNumber;
    }
}
