/*
 * The constructor reads zones.txt next to this class on the classpath. Each line that is neither
 * empty nor starts with # holds latitude, longitude and a zone id separated by single spaces, and
 * is stored in two parallel lists. getTimeZone scans every location linearly and returns the zone
 * of the one with the smallest haversine term. A missing file fails at construction, and a read
 * error is rethrown unchecked.
 */
package com.peltalin.ncipilotlog.llttz.stores;

import com.peltalin.ncipilotlog.llttz.IConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Time zone lookup over the list of zone locations in zones.txt: a position gets the zone of
 * the nearest location (great-circle distance).
 */
public class TimeZoneListStore implements IConverter {
    /**
     * Entry i of this list and of zoneIds describe one location as [latitude, longitude] in
     * radians.
     */
    private final List<double[]> locations = new ArrayList<>();
    private final List<String> zoneIds = new ArrayList<>();

    public TimeZoneListStore() {
        InputStream in = TimeZoneListStore.class.getResourceAsStream("zones.txt");
        if (in == null) {
            throw new IllegalStateException("zones.txt is missing");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Splitting on one space means doubled spaces produce empty parts and parse
                // errors. Tokens past the third are ignored, and fewer than three parts throw.
                String[] parts = line.split(" ");
                locations.add(new double[]{Math.toRadians(Double.parseDouble(parts[0])),
                        Math.toRadians(Double.parseDouble(parts[1]))});
                zoneIds.add(parts[2]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public TimeZone getTimeZone(double lat, double lon) {
        double phi = Math.toRadians(lat);
        double lambda = Math.toRadians(lon);
        // With an empty list, index 0 stays and zoneIds.get(0) throws.
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < locations.size(); i++) {
            double[] location = locations.get(i);
            double sinPhi = Math.sin((location[0] - phi) / 2);
            double sinLambda = Math.sin((location[1] - lambda) / 2);
            // h is the haversine term, and distance equals 2R·asin(√h), which grows with h, so
            // comparing h alone finds the nearest point. For example, two equator points 10° apart
            // give h = sin²(5°) ≈ 0.0076.
            double h = sinPhi * sinPhi + Math.cos(phi) * Math.cos(location[0]) * sinLambda * sinLambda;
            // The strict comparison keeps the earlier location on a tie.
            if (h < best) {
                best = h;
                nearest = i;
            }
        }
        // An id unknown to Java's TimeZone yields GMT rather than an error.
        return TimeZone.getTimeZone(zoneIds.get(nearest));
    }
}
