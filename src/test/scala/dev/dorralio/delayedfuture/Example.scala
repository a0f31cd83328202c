package dev.dorralio.delayedfuture

import scala.concurrent.{Await, Future}
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration.*

/** Prints what `Future.delayed` and `Future.after` compute for a few values. */
@main def example(): Unit =
  for n <- 1 to 3 do
    val square = Future.delayed(n * 100.millis)(n * n)
    val text = Future.after(n * 100.millis)(Future(s"value $n"))
    println(s"delayed: ${Await.result(square, 10.seconds)}, after: ${Await.result(text, 10.seconds)}")
