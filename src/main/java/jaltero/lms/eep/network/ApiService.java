/*
 * Marker type under which the API service is bound; it declares no methods.
 */
package jaltero.lms.eep.network;

public interface ApiService {
}
