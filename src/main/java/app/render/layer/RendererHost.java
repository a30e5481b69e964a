package app.render.layer;

/** Владелец системы отображения часов. */
public interface RendererHost {

	/** Запланировать одну из итераций анимации поля. */
	public void schedule(long timeCode);

	/** Пора ли отображать? */
	public boolean isDue(long timeCode);
}
