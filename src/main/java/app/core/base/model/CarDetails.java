package app.core.base.model;

import java.io.Serializable;

/**
 * One car category of the car search: what the car lists show (imageUrl, name, seats, detail) and the
 * rates the booking screens read (carPrice and pricePerKm per km, bookPrice, taxPercentage, baseFareKm,
 * driverAllowance, nightAllowance).
 */
public class CarDetails implements Serializable {
    public String carId, carName, name, seater, seats, imageUrl, detail, carPrice, pricePerKm, bookPrice,
            taxPercentage, baseFareKm, driverAllowance, nightAllowance;
}
