/*
 * Pairs a configuration value of any type with the integer version it belongs to, exposed through
 * bean-style accessors.
 */
package ad.model;

public class ParamItem<T> {
    public int configVersion;
    public T paramValue;

    public int getConfigVersion() {
        return configVersion;
    }

    public T getParamValue() {
        return paramValue;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setParamValue(T paramValue) {
        this.paramValue = paramValue;
    }
}
