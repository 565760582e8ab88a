/*
 * Mutable holder of one public string, null unless the constructor sets it.
 */
package biz.drasania.barotv;

public class StringHolder {
    public String value;

    public StringHolder() {
    }

    public StringHolder(String value) {
        this.value=value;
    }
}
