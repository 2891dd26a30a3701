package app.core.common.model;

import java.io.Serializable;

/** A driver booking of the history, as get-booking-history gives it; passed to the detail screen as an extra. */
public class DriverBooking implements Serializable {
    public String acceptStatus, amount, startDate, bookingId, bookingTime, tripType, cancelStatus, driverName, driverType;
    public String fromAddress, km, periodType, periodValue, toAddress, customerName, rideStatus, reviewStatus, imageUrl;
    public String rating = "0";
}
