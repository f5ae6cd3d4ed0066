package io.cens.android.app.core2.servers;

import io.cens.android.app.core.models.Confirmation;
import io.cens.android.app.core.models.DriverSession;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit interface for group API requests concerning driver registration.
 */
interface IRetrofitGroupRegistrationServer {

    /**
     * Sends an SMS confirmation PIN code to a specified phone number.
     *
     * @param phoneBody The body of the request containing the phone number.
     * @return An observable confirmation object once SMS confirmation has been sent.
     */
    @POST("tmfa/phone-confirmations")
    Observable<ConfirmationResponse> sendConfirmationSMS(
            @Body PhoneBody phoneBody);

    /**
     * Confirms a phone number.
     *
     * @param confirmationId The confirmation ID to confirm.
     * @param phoneCode      The PIN code being used to confirm the phone number.
     * @return An observable confirmation object once the phone number has been confirmed.
     */
    @POST("tmfa/phone-confirmations/{confirmation_id}/confirm")
    Observable<Confirmation> confirmPhoneNumber(@Path("confirmation_id") String confirmationId,
                                                @Query("code") String phoneCode);

    /**
     * Registers a driver with a phone number to backend.
     *
     * @param phoneRegisterBody The body of the request containing the driver's fields.
     * @return An observable driver session when the driver is successfully registered.
     */
    @POST("tmfa/drivers")
    Observable<DriverSession> registerDriver(@Body PhoneRegisterBody phoneRegisterBody);

    /**
     * Logs a driver in with their phone number.
     *
     * @param phoneLoginBody The body of the request containing the phone number and PIN code.
     * @return An observable driver session when the driver is successfully logged in.
     */
    @POST("tmfa/auth")
    Observable<DriverSession> loginDriver(@Body PhoneLoginBody phoneLoginBody);

}
