package ru.rallerel.watch.data;

/**
 * Возможные поля для отображения
 */
public enum WatchField {
	
	/** Год */
	TimeYear(new String[] { "Year", "Год" }, new String[] { "en", "ru" }),
	
	/** Месяц */
	TimeMonth(new String[] { "Month", "Месяц" }, new String[] { "en", "ru" }),
	
	/** День месяца */
	TimeDayOfMonth(new String[] { "Day of month", "День месяца" }, new String[] { "en", "ru" }),
	
	/** День недели */
	TimeDayOfWeek(new String[] { "Day of week", "День недели" }, new String[] { "en", "ru" }),
	
	/** Час в 24-часовом формате */
	TimeHours24(new String[] { "Hour 24", "Час 24" }, new String[] { "en", "ru" }),
	
	/** Минуты */
	TimeMinutes(new String[] { "Minutes", "Минуты" }, new String[] { "en", "ru" }),
	
	/** Секунды */
	TimeSeconds(new String[] { "Seconds", "Секунды" }, new String[] { "en", "ru" }),
	
	/** Секунды с миллисекундами в дробной части */
	TimeSecondsWithFraction(new String[] { "Seconds with milliseonds as fractional part", 
			"Секунды с миллисекундами в дробной части" }, new String[] { "en", "ru" }),
	
	/** Сдвиг времени относительно UTC в минутах */
	TimeZoneShift(new String[] { "UTC difference in minutes", 
			"Сдвиг относительно UTC в минутах" }, new String[] { "en", "ru" }),
	
	/** Заряд батареи */
	BatteryLevel(new String[] { "Battery level", "Заряд батареи" }, new String[] { "en", "ru" }),
	
	/** Оценка заряда батареи */
	BatteryLevelApproximation(new String[] { "Battery level approximation", "Оценка заряда батареи" },
			new String[] { "en", "ru" }),
	
	/** Напряжение батареи */
	BatteryVoltage(new String[] { "Battery voltage", "Напряжение батареи" }, new String[] { "en", "ru" }),
	
	/** Температура батареи */
	BatteryTemperature(new String[] { "Battery temperature", "Температура батареи" }, 
			new String[] { "en", "ru" }),
	
	/** Подключение зарядки */
	ChargingState(new String[] { "Charging state", "Подключение зарядки" }, 
			new String[] { "en", "ru" }),
	
	/** Погрешность часов */
	TimeAccuracy(new String[] { "Time accuracy", "Погрешность часов" }, 
			new String[] { "en", "ru" }),
	
	/** Время в часах с последней проверки погрешности часов */
	TimeAccuracyCheckHoursPassed(new String[] { "Time since last clock accuracy check", "Время с момента проверки погрешности в часах" }, 
			new String[] { "en", "ru" }),
	
	/** Состояние bluetooth-адаптера */
	BluetoothState(new String[] { "Bluetooth state", "Состояние Bluetooth" }, 
			new String[] { "en", "ru" }),
	
	/** Состояние wifi-адаптера */
	WifiState(new String[] { "Wi-Fi state", "Состояние Wi-Fi" }, 
			new String[] { "en", "ru" }),
	
	/** Состояние GPS-приемника */
	GPSState(new String[] { "GPS state", "Состояние GPS" }, 
			new String[] { "en", "ru" }),
	
	/** Состояние передачи мобильных данных */
	MobileDataState(new String[] { "Mobile data state", "Передача данных" }, 
			new String[] { "en", "ru" }),
	
	/** Режим полета */
	AirplaneState(new String[] { "Airplane mode", "Режим полёта" }, 
			new String[] { "en", "ru" }),
	
	/** Режим без звука */
	SilentState(new String[] { "Is silent", "Режим без звука" }, 
			new String[] { "en", "ru" }),
	
	/** Нахождение в роуминге */
	RoamingState(new String[] { "Roaming state", "В роуминге" }, 
			new String[] { "en", "ru" }),
	
	/** Состояние GSM */
	GsmState(new String[] { "Gsm state", "Состояние GSM" }, 
			new String[] { "en", "ru" }),
	
	/** Уровень сигнала */
	SignalStrengths(new String[] { "Signal strengths", "Уровень сигнала" }, 
			new String[] { "en", "ru" }),
	
	/** Количество уведомлений */
	Notifications(new String[] { "Notification number", 
			"Количество уведомлений" }, new String[] { "en", "ru" }),
	
	/** Текущие показания таймера в часах */
	TimerHours(new String[] { "Timer hours", "Текущие показания таймера в часах" }, 
			new String[] { "en", "ru" }),
	
	/** Текущие показания таймера в минутах */
	TimerMinutes(new String[] { "Timer minutes", 
			"Текущие показания таймера в минутах" }, new String[] { "en", "ru" }),
	
	/** Текущие показания таймера в секундах */
	TimerSeconds(new String[] { "Timer seconds", 
			"Текущие показания таймера в секундах" }, new String[] { "en", "ru" }),
	
	/** Текущие показания таймера в миллисекундах */
	TimerMillis(new String[] { "Timer ticks in millis", 
			"Текущие показания таймера в миллисекундах" }, new String[] { "en", "ru" }),
	
	/** Время перерисовки в миллисекундах */
	RedrawTime(new String[] { "Redraw time in millis", 
			"Время перерисовки в миллисекундах" }, new String[] { "en", "ru" }),
	
	/** Координаты: широта */
	LocationLatitude(new String[] { "Location, latitude", "Координаты, широта" }, 
			new String[] { "en", "ru" }),
	
	/** Координаты: долгота */
	LocationLongitude(new String[] { "Location, longitude", "Координаты, долгота" }, 
			new String[] { "en", "ru" }),
	
	/** Время восхода солнца в минутах */
	SunriseTime(new String[] { "Sunrise time in minutes", "Время восхода в минутах" }, 
			new String[] { "en", "ru" }),
	
	/** Время заката в минутах */
	SunsetTime(new String[] { "Sunset time in minutes", "Время заката в минутах" }, 
			new String[] { "en", "ru" }),
	
	/** Сдвиг относительно UTC в минутах (1) */
	TimeZoneShift1(new String[] { "UTC difference in minutes", "Сдвиг относительно UTC в минутах" }, 
			new String[] { "en", "ru" }),
	
	/** Сдвиг относительно UTC в минутах (2) */
	TimeZoneShift2(new String[] { "UTC difference in minutes", "Сдвиг относительно UTC в минутах" }, 
			new String[] { "en", "ru" }),
	
	/** Сдвиг относительно UTC в минутах (3) */
	TimeZoneShift3(new String[] { "UTC difference in minutes", "Сдвиг относительно UTC в минутах" }, 
			new String[] { "en", "ru" }),
	
	/** Сдвиг относительно UTC в минутах (4) */
	TimeZoneShift4(new String[] { "UTC difference in minutes", "Сдвиг относительно UTC в минутах" }, 
			new String[] { "en", "ru" }),
	
	/** Сдвиг относительно UTC в минутах (5) */
	TimeZoneShift5(new String[] { "UTC difference in minutes", "Сдвиг относительно UTC в минутах" }, 
			new String[] { "en", "ru" }),
	
	/** Название часового пояса (1) */
	TimeZoneName1(new String[] { "Time zone name", "Название часового пояса" }, new String[] { "en", "ru" }),
	
	/** Название часового пояса (2) */
	TimeZoneName2(new String[] { "Time zone name", "Название часового пояса" }, new String[] { "en", "ru" }),
	
	/** Название часового пояса (3) */
	TimeZoneName3(new String[] { "Time zone name", "Название часового пояса" }, new String[] { "en", "ru" }),
	
	/** Название часового пояса (4) */
	TimeZoneName4(new String[] { "Time zone name", "Название часового пояса" }, new String[] { "en", "ru" }),
	
	/** Название часового пояса (5) */
	TimeZoneName5(new String[] { "Time zone name", "Название часового пояса" }, new String[] { "en", "ru" }),
	
	/** Пульс */
	HeartRate(new String[] { "Heart rate", "Пульс" }, new String[] { "en", "ru" }),
	
	/** Количество шагов */
	Steps(new String[] { "Step number", "Количество шагов" }, new String[] { "en", "ru" }),
	
	/** Количество шагов от датчика шагов */
	StepCounter(new String[] { "Step counter step number", 
			"Количество от датчика шагов" }, new String[] { "en", "ru" }),
	
	/** Потрачено калорий */
	Calories(new String[] { "Calories burned", "Потрачено калорий" }, new String[] { "en", "ru" }),
	
	/** Дистанция */
	Distance(new String[] { "Distance", "Дистанция" }, new String[] { "en", "ru" }),
	
	/** Погода */
	Weather(new String[] { "Weather condition", "Погода" }, new String[] { "en", "ru" }),
	
	/** Температура на улице */
	WeatherTemperature(new String[] { "Weather temperature", "Температура на улице" }, 
			new String[] { "en", "ru" }),
	
	/** Направление ветра */
	WeatherWindDirection(new String[] { "Wind direction", "Направление ветра" }, 
			new String[] { "en", "ru" }),
	
	/** Фаза луны */
	MoonPhase(new String[] { "Moon phase", "Фазы луны" }, 
			new String[] { "en", "ru" });
	
	/**
	 * Создает возможное поле для отображения
	 * 
	 * @param names
	 *            названия поля на поддерживаемых языках (не сохраняются)
	 * @param languages
	 *            коды поддерживаемых языков (не сохраняются)
	 */
	private WatchField(final String[] names, final String[] languages) {
	}
}
