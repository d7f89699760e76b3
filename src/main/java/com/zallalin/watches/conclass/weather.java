/*
 * Models the weather reply in two layers. now and forecasts feed the screen as display text.
 * devweather repeats the current, daily and hourly weather as the codes meant for the watch. Both
 * layers keep every value as a string, and the two nested now classes are different types with
 * different fields.
 */
package com.zallalin.watches.conclass;

import java.util.List;

/**
 * Weather reply (/weather/get, "result"): now and forecasts for the screen; devweather holds the numeric codes
 * sent to the watch (weather code, temperatures, humidity, wind, by hour and by day).
 */
public class weather {
    /**
     * The type here is the outer weather.now; inside devweather the name now means devweather.now,
     * so code using both must qualify the name to tell them apart.
     */
    private now now;
    /**
     * May be null or empty, so check its size before indexing into it.
     */
    private List<forecasts> forecasts;
    private devweather devweather;

    public now getNow() {
        return now;
    }

    public List<forecasts> getForecasts() {
        return forecasts;
    }

    public devweather getDevweather() {
        return devweather;
    }

    public static class now {
        private String temp;
        private String rh;
        private String wind_dir;
        private String wind_class;

        public String getTemp() {
            return temp;
        }

        public String getRh() {
            return rh;
        }

        public String getWind_dir() {
            return wind_dir;
        }

        public String getWind_class() {
            return wind_class;
        }
    }

    public static class forecasts {
        /**
         * week, low and high are all strings, so any chart or comparison has to parse low and high
         * first.
         */
        private String week;
        private String low;
        private String high;

        public String getWeek() {
            return week;
        }

        public String getLow() {
            return low;
        }

        public String getHigh() {
            return high;
        }
    }

    public static class devweather {
        private String province;
        private String city;
        /**
         * Shadows the outer now class within devweather. Here it is devweather.now, with a weather
         * code, humidity, wind direction and wind power, not temp, rh, wind_dir and wind_class.
         */
        private now now;
        /**
         * days and hours are separate lists with nothing linking them; their lengths and order are
         * whatever the reply holds.
         */
        private List<days> days;
        private List<hours> hours;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public now getNow() {
            return now;
        }

        public List<days> getDays() {
            return days;
        }

        public List<hours> getHours() {
            return hours;
        }

        public static class now {
            /**
             * A numeric code kept as text, which must be parsed before use as a number.
             */
            private String weather;
            private String temp;
            private String humidity;
            private String wind_direction;
            private String wind_power;

            public String getWeather() {
                return weather;
            }

            public String getTemp() {
                return temp;
            }

            public String getHumidity() {
                return humidity;
            }

            public String getWind_direction() {
                return wind_direction;
            }

            public String getWind_power() {
                return wind_power;
            }
        }

        public static class days {
            private String day;
            private String weather;
            private String temperature_high;
            private String temperature_low;

            public String getDay() {
                return day;
            }

            public String getWeather() {
                return weather;
            }

            public String getTemperature_high() {
                return temperature_high;
            }

            public String getTemperature_low() {
                return temperature_low;
            }
        }

        public static class hours {
            private String hour;
            private String temperature;

            public String getHour() {
                return hour;
            }

            public String getTemperature() {
                return temperature;
            }
        }
    }
}
