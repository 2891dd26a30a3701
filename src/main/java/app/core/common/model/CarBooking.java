package app.core.common.model;

import java.io.Serializable;

/** A car booking of the history, as get-booking-history gives it; passed to the detail screen as an extra. */
public class CarBooking implements Serializable {
    public String acceptStatus, amount, bookingId, tripType, cancelStatus, carName, fromAddress, km, returnDate;
    public String startDate, toAddress, customerName, rideStatus, reviewStatus, imageUrl;
    public String rating = "0";
}
