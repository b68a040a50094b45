package api.client;

/**
 * The caller's check that goes with the service's answers; the scan hands it to the client.
 */
public interface Validator {
}
