/*
 * Holder for two empty marker interfaces with no methods.
 */
package app.core;

public class LoaderContracts {

    public interface LoaderContractA {
    }

    public interface LoaderContractB {
    }
}
