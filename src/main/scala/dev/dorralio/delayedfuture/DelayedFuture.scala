package dev.dorralio.delayedfuture

import java.util.concurrent.{Executors, TimeUnit}
import scala.concurrent.duration.DurationInt
import scala.concurrent.{ExecutionContext, Future, Promise}
import scala.concurrent.duration.FiniteDuration
import scala.util.Try

/** Provides functionality for creating delayed futures.
  *
  * The [[delayed]] method can be used to create a future whose computation is delayed by a specified duration.
  *
  * The [[after]] method provides a way to specify that a future should start only after some delay has elapsed.
  */
extension (f: Future.type)
  /** Creates a future that completes with the result of an operation evaluated after a specified delay.
    *
    * @param delay
    *   the delay to wait before evaluating the operation.
    * @param operation
    *   the operation whose result completes the future.
    * @return
    *   a future that completes with the result of the operation after the specified delay.
    */
  def delayed[T](delay: FiniteDuration)(operation: => T): Future[T] =
    // Zero is allowed and runs the operation as soon as the scheduler thread picks it up; a
    // negative delay throws IllegalArgumentException.
    require(delay >= 0.nanos, s"delay must not be negative, but was $delay")

    // Each call gets its own one-thread scheduler, which the task shuts down after completing the
    // promise.
    val scheduler = Executors.newScheduledThreadPool(
      1,
      { r =>
        val t = Executors.defaultThreadFactory().newThread(r)
        // A daemon thread lets the JVM exit while a delay is still pending.
        t.setDaemon(true)
        t
      },
    )
    val promise = Promise[T]()

    // The task is scheduled as a Callable; its return value is ignored.
    scheduler.schedule(
      () =>
        promise.complete(Try(operation))
        scheduler.shutdown()
        42
      ,
      delay.toNanos,
      TimeUnit.NANOSECONDS,
    )

    promise.future

  /** Creates a future that starts after a specified delay has elapsed.
    *
    * @param delay
    *   the delay to wait before starting the new future.
    * @param future
    *   the future to start once the delay has elapsed.
    * @return
    *   a future that completes with the result of the given future, started after the specified delay.
    */
  def after[T](delay: FiniteDuration)(future: => Future[T])(using ExecutionContext): Future[T] =
    // The by-name future is only built after the delay elapses.
    Future.delayed(delay)(()).flatMap(_ => future)
