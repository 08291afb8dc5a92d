/*
 * Lombok @Data value holder carrying a city's name and code.
 */
package unnamed;

import lombok.Data;

@Data
public class ChangeCityEvent {
    private String cityName;
    private String cityCode;
}
