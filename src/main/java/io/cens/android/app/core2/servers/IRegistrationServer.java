package io.cens.android.app.core2.servers;

import io.cens.android.app.core.models.Confirmation;
import io.cens.android.app.core.models.DriverSession;

import java.util.Date;

import rx.Observable;

/**
 * Provides API requests concerning driver's registration in the app.
 */
public interface IRegistrationServer {

    /**
     * Sends an SMS confirmation PIN code to a specified phone number.
     *
     * @param phoneNumber The phone number.
     * @return An observable that will emit a confirmation ID.
     */
    Observable<String> sendConfirmationSMS(String phoneNumber);

    /**
     * Confirms a phone number.
     *
     * @param confirmationId The confirmation ID.
     * @param pinCode        The PIN code.
     * @return An observable that will emit a confirmation object.
     */
    Observable<Confirmation> confirmPhoneNumber(String confirmationId, String pinCode);

    /**
     * Registers a driver with a phone number.
     *
     * @param email              The driver's email.
     * @param name               The driver's name.
     * @param birthDate          The driver's birth date.
     * @param phoneNumber        The driver's phone number.
     * @param driverRegiTempCode The teammember link code.
     * @param familyRole         The family role.
     * @param pinCode            The PIN code confirming the phone number.
     * @return An observable that will emit a {@link DriverSession} when registering has completed.
     */
    Observable<DriverSession> registerDriver(String email, String name, Date birthDate,
                                             String phoneNumber, String driverRegiTempCode,
                                             String familyRole, String pinCode);

    /**
     * Logs a driver in with their phone number.
     *
     * @param phoneNumber The driver's phone number.
     * @param pinCode     The PIN code.
     * @return An observable that will emit a {@link DriverSession} when logging in has completed.
     */
    Observable<DriverSession> loginDriverWithPhoneNumber(String phoneNumber, String pinCode);

}
